/*
 * Base for paged list screens: subclasses supply the request, pull the item list and more-data
 * flag out of the response, and map each item to its item view model. refresh resets paging and
 * queryList runs the request through excuteHttpRequest; on success page 1 replaces the list while
 * later pages append, then pHasMore and pPageNo are updated for the next call. onComplete always
 * closes the loading dialog and republishes pDataList through pListLiveData. The paging fields
 * pPageNo, pHasMore, pDataList and pListLiveData are inherited and shared between these steps.
 * getObservable takes no arguments, so any paging it does has to come from the inherited fields
 * such as pPageNo.
 */
package com.gd.mall.core.viewModel;

import android.app.Application;

import com.gd.base.entity.BaseEntity;
import com.gd.base.viewmodel.BaseListViewModel;
import com.gd.mall.common.net.INetCallback;

import io.reactivex.Observable;

import java.util.List;

public abstract class SuperListViewModel<Item, ItemVM, Result> extends BaseListViewModel<ItemVM> {

    public SuperListViewModel(Application application) {
        super(application);
        // Paging starts at page 1; onSuccess treats page 1 as the signal to clear old rows.
        pPageNo = 1;
        pHasMore = true;
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        pHasMore = true;
        // Resetting to 1 makes the next success replace the list instead of appending.
        pPageNo = 1;
        queryList();
    }

    /**
     * 上拉加载更多
     */
    public void loadMore() {
        // Requests whatever page pPageNo now holds, which the last successful response advanced;
        // pHasMore is not checked here.
        queryList();
    }

    /**
     * 获取data数据
     */
    public abstract List<Item> getList(Result result);

    /**
     * 是否还有更多数据
     */
    public abstract boolean hasMore(Result result);

    /**
     * 数据源转换
     */
    public abstract ItemVM item2ItemVM(Item item);

    /**
     * 构造网络请求
     */
    public abstract Observable<BaseEntity<Result>> getObservable();

    public void queryList() {
        excuteHttpRequest(getObservable(),
                new INetCallback<BaseEntity<Result>>() {

                    @Override
                    public void onSuccess(BaseEntity<Result> resposeData) {
                        if (resposeData != null) {
                            if (resposeData.getData() != null) {
                                // Example: after refresh pPageNo is 1, so old rows are cleared; on
                                // a later loadMore it is 2 or more and new rows are appended.
                                if (pPageNo == 1) {
                                    pDataList.clear();
                                }
                                List<Item> dataList = getList(resposeData.getData());
                                if (dataList != null) {
                                    for (Item data : dataList) {
                                        ItemVM itemVM = item2ItemVM(data);
                                        // Items that map to null are skipped rather than added as
                                        // empty rows.
                                        if (itemVM != null) {
                                            pDataList.add(itemVM);
                                        }
                                    }
                                }
                                pHasMore = hasMore(resposeData.getData());
                                // The page only advances when more data is reported, so after the
                                // last page pPageNo stays where it was.
                                if (pHasMore) {
                                    pPageNo++;
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after the request finishes, so the list is pushed to observers even
                        // when onSuccess added nothing.
                        dismissLoadingDialog();
                        pListLiveData.setValue(pDataList);
                    }
                }
        );
    }
}
