// Stand-in for the Xiaoneng customer-service chat SDK: what a chat window is opened with.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public String startPageTitle;
    public String startPageUrl;
    public ItemParamsBody itemparams = new ItemParamsBody();
}
