// Stand-in for the Xiaoneng customer-service chat SDK: one page visit for the visitor trail.
package cn.xiaoneng.coreapi;

public class TrailActionBody {

    public String ttl;
    public String url;
    public String sellerid;
    public String ref;
    public String orderid;
    public String orderprice;
    public int isvip;
    public int userlevel;
    public String ntalkerparam;
}
