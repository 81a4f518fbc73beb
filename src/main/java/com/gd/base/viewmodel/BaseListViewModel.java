package com.gd.base.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list state: the next page number, whether more pages remain, the rows so far and the
 * LiveData through which the screen receives them.
 */
public abstract class BaseListViewModel<ItemVM> extends BaseViewModel {
    public int pPageNo;
    public boolean pHasMore;
    public final List<ItemVM> pDataList = new ArrayList<>();
    public final MutableLiveData<List<ItemVM>> pListLiveData = new MutableLiveData<>();

    public BaseListViewModel(Application application) {
        super(application);
    }
}
