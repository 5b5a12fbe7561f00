// Stand-in server for the app's backend: orders and payment, refunds, complaints, coupons.

public class OrdersApi {

    static void register(StandInServer.Routes r) {
    }
}
