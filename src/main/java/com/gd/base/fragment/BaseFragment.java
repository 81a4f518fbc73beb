/*
 * Hosts a data-binding screen for a BaseViewModel subclass. onCreateView inflates the layout named
 * by initContentView; onViewCreated then gets the view model from initViewModel, sets it as layout
 * variable initVariableId, makes the view lifecycle the binding's owner, subscribes to the view
 * model's UIChangeLiveData events and calls initView last. Dialog and keyboard events reach the
 * host only when it is a BaseActivity, while navigation, finishing and back presses act on any
 * hosting activity. onDestroyView unbinds so the binding drops its observers with the view.
 */
package com.gd.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gd.base.activity.BaseActivity;
import com.gd.base.viewmodel.BaseViewModel;

/**
 * Fragment twin of BaseActivity: binds a data-binding layout to its view model and turns the view
 * model's UI events into dialogs (through the hosting BaseActivity), navigation and finishing.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    /**
     * Assigned in onCreateView and unbound in onDestroyView; the field keeps the old binding until
     * the next onCreateView replaces it.
     */
    protected V mDataBinding;
    /**
     * Assigned in onViewCreated from initViewModel; subclasses can rely on it from initView on.
     */
    protected VM mViewModel;

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 绑定视图布局
        mDataBinding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return mDataBinding.getRoot();
    }

    /**
     * Order matters: the view model must exist before it is bound and before
     * registorUIChangeLiveDataCallBack reads it, and initView runs last so subclasses find
     * binding, view model and observers ready.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = initViewModel();
        if (mViewModel != null) {
            mDataBinding.setVariable(initVariableId(), mViewModel);
        }
        // The view lifecycle, not the fragment's, lets LiveData bound in the layout stop updating
        // once the view is destroyed, even while the fragment lives on in the back stack.
        mDataBinding.setLifecycleOwner(getViewLifecycleOwner());
        registorUIChangeLiveDataCallBack();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never assigned a binding.
        if (mDataBinding != null) {
            mDataBinding.unbind();
        }
    }

    /**
     * AndroidViewModelFactory builds the class through a constructor taking the Application, as
     * BaseViewModel subclasses declare; repeated calls for the same class return the instance
     * already held.
     */
    public <T extends ViewModel> T createViewModel(Class<T> clazz) {
        // Scoped to this fragment.
        return new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(clazz);
    }

    /**
     * A non-null result is bound to the layout and observed for UI events; createViewModel is the
     * helper for producing it.
     */
    public abstract VM initViewModel();

    public abstract void initView();

    /**
     * 初始化变量的id, BR中的id
     */
    public abstract int initVariableId();

    /**
     * 初始化根布局, 返回布局layout的id
     */
    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * The dialog belongs to the hosting BaseActivity; under any other activity nothing shows.
     */
    public void showLoadingDialog(String title) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).showLoadingDialog(title);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * 注册 ViewModel 与View的契约UI回调事件
     */
    protected void registorUIChangeLiveDataCallBack() {
        // Every observer uses the view lifecycle owner, so observers are removed in onDestroyView
        // and added afresh each time the view is recreated.
        BaseViewModel.UIChangeLiveData ui = mViewModel.getUIChangeLiveData();
        ui.getShowDialogEvent().observe(getViewLifecycleOwner(), title -> showLoadingDialog(title));
        ui.getDismissDialogEvent().observe(getViewLifecycleOwner(), v -> dismissLoadingDialog());
        // The map carries the target class under KEY_CLASS and an optional Bundle under
        // KEY_BUNDLE; without a bundle the activity starts with no extras.
        ui.getStartActivityEvent().observe(getViewLifecycleOwner(), params -> {
            Intent intent = new Intent(getContext(), (Class<?>) params.get(BaseActivity.KEY_CLASS));
            Bundle bundle = (Bundle) params.get(BaseActivity.KEY_BUNDLE);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        });
        // Same map plus KEY_REQUEST_CODE, which must hold an Integer because the (int) cast
        // unboxes it; the result returns through this fragment's onActivityResult since the
        // fragment starts it.
        ui.getStartActivityForResultEvent().observe(getViewLifecycleOwner(), params -> {
            Intent intent = new Intent(getContext(), (Class<?>) params.get(BaseActivity.KEY_CLASS));
            Bundle bundle = (Bundle) params.get(BaseActivity.KEY_BUNDLE);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, (int) params.get(BaseActivity.KEY_REQUEST_CODE));
        });
        // Finishes the whole hosting activity, not just this fragment.
        ui.getFinishEvent().observe(getViewLifecycleOwner(), v -> requireActivity().finish());
        // Delegated so the activity's own back handling, including the fragment back stack,
        // decides what happens.
        ui.getOnBackPressedEvent().observe(getViewLifecycleOwner(), v -> requireActivity().onBackPressed());
        ui.getHideSoftKeybordEvent().observe(getViewLifecycleOwner(), v -> {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity<?, ?>) getActivity()).hideSoftKeybord();
            }
        });
    }
}
