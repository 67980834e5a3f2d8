/*
 * Services a presenter asks of its screen: a loading dialog, the activity and context, and a
 * lifecycle owner.
 */
package ixderen.read.lib_common.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * What every screen offers its presenter.
 */
public interface BaseUI {

    void showLoaddingDialog(String msg);

    void hideLoaddingDialog();

    Context getActivityContext();

    Activity getActivity();

    LifecycleOwner getLifecycleOwner();
}
