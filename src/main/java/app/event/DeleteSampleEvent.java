/*
 * Event for removing a sample row: postIfSampler posts it on the default EventBus only when the
 * operator signed the row, and otherwise shows a toast. Subscribers receive the record id and the
 * row's position.
 */
package app.event;

import android.text.TextUtils;

import com.talneno.cy.http.api.FoodCheckResultListBeanApi;

import org.greenrobot.eventbus.EventBus;

import common.toast.ToastUtils;

/**
 *    desc   : 请求删除一条样品记录
 */
public class DeleteSampleEvent {

    /** 记录 id */
    public String id;
    /** 列表中的位置 */
    public int position;

    /**
     * Asks the list to delete this row when operatorName signed it, else tells the user that only
     * its sampler may. The name test is a substring match on the trimmed operatorName, so "ab" may
     * delete a row signed "ab,cd"; a name of only spaces trims to "", which every sampleSignName
     * contains. sampleSignName must be non-null. The event carries the record id rather than
     * sampleId, plus the row's bind-time position.
     */
    public static void postIfSampler(String operatorName, FoodCheckResultListBeanApi.RowBean row, int position) {
        // A null or empty operatorName stops here, so contains never gets a null argument.
        if (!TextUtils.isEmpty(operatorName) && row.sampleSignName.contains(operatorName.trim())) {
            DeleteSampleEvent event = new DeleteSampleEvent();
            event.id = row.id;
            event.position = position;
            EventBus.getDefault().post(event);
        } else {
            ToastUtils.show("只有当前记录的抽样人员才能删除");
        }
    }
}
