// Stand-in for the Xiaoneng customer-service chat SDK: the goods shown in a chat window.
package cn.xiaoneng.coreapi;

public class ItemParamsBody {

    public int appgoodsinfo_type;
    public int clientgoodsinfo_type;
    public int clicktoshow_type;
    public String goods_id;
}
