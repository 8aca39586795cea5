package com.solnevik.wnl.message.ui;

/**
 * Keeps the fragment's select-all label in step with the adapter's selection.
 */
class SystemNoticeAdapterListener implements SystemNoticeAdapter.AdapterListener {
    final SystemNoticeFragment fragment;

    SystemNoticeAdapterListener(SystemNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(boolean allSelected) {
        if (fragment.mSelectedButton != null) {
            fragment.mSelectedButton.setText(allSelected ? "取消全选" : "全选");
        }
    }
}
