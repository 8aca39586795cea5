package com.solnevik.wnl.message.ui;

/**
 * Keeps the fragment's select-all label in step with the adapter's selection.
 */
class MyMessageOperateListener implements MyMessageAdapter.OperateListener {
    final MyMessageFragment fragment;

    MyMessageOperateListener(MyMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged() {
        fragment.updateSelectLabel();
    }
}
