/*
 * Handles the result of loading constellation data into the bean. On success it adds an icon
 * resource and a name looked up from the sign to today's JSON, then hands it to the bean. On
 * failure it shows a network toast, marks the bean for reload and clears its data.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.almanac.ConsDataRepo;
import com.solnevik.common.api.model.cons.ConsDataResult;
import com.solnevik.core.util.TaskExecutors;

class ConstellationLoadContinuation implements bolts.Continuation<ConsDataResult,Void> {
    final ConstellationDisplayBean bean;

    ConstellationLoadContinuation(ConstellationDisplayBean bean) {
        this.bean = bean;
    }

    @Override
    public Void then(bolts.Task<ConsDataResult> task) throws Exception {
        if (TaskExecutors.isResultNotNull(task)) {
            JSONObject taskResult = task.getResult().today;
            if (taskResult != null) {
                taskResult.put("icons", bean.getConsIconRes(ConsDataRepo.getIndexAtValue(bean.getCardConstellation())));
                taskResult.put("name", ConsDataRepo.getConsCnByEn(bean.getCardConstellation()));
            }
            // today is passed on even when it is null; only the added icon and name are skipped in
            // that case.
            bean.setSelfData(task.getResult().today);
            bean.cardName = bean.getCardConstellation();
        } else {
            // The toast is shown only while a holder is bound to the bean.
            if(bean.currentHolder != null){
                bean.currentHolder.showToast("亲，您的网络貌似开了个小差哟～～");
            }
            bean.needReload = true;
            bean.setSelfData(null);
        }
        return null;
    }
}
