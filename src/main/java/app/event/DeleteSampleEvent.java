package app.event;

/**
 *    desc   : 请求删除一条样品记录
 */
public class DeleteSampleEvent {

    /** 记录 id */
    public String id;
    /** 列表中的位置 */
    public int position;
}
