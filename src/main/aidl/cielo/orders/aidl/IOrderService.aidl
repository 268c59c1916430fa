package cielo.orders.aidl;

import cielo.orders.aidl.ParcelableOrder;
import cielo.orders.aidl.ParcelableResultOrders;

/** The launcher's order service, bound by the order manager. */
interface IOrderService {
    ParcelableResultOrders retrieveOrders(int pageSize, int page, String clientId, String accessToken);
    boolean update(in ParcelableOrder order);
    ParcelableOrder retrieveOrderById(String orderId);
    ParcelableOrder findOrder(long amount, String cieloCode, String authCode);
    void refreshOrdersFromServer();
}
