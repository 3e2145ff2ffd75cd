package app.event;

/**
 *    desc   : 样品数据有变化，列表需要刷新
 */
public class RefreshSampleEvent {
}
