/*
 * Minimal view model with no state or behaviour of its own beyond what BaseViewModel provides.
 */
package com.gd.mall.core.viewModel;

import android.app.Application;

import com.gd.base.viewmodel.BaseViewModel;

public class EmptyViewModel extends BaseViewModel {

    public EmptyViewModel(Application application) {
        super(application);
    }
}
