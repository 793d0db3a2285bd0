/*
 * Calls lazyLoad at most once per fragment instance, the first time its view exists and it is
 * visible, from whichever of the two hooks sees that first.
 */
package com.obvoto.careasy.baselib.base;

public abstract class LazyBaseFragment extends BaseFragment {

    protected boolean hasLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no view yet, loading is left for initData.
        if(getView() == null){
            return;
        }
        if(!hasLoaded){// 没有加载过
            if(isVisibleToUser){// 可见
                lazyLoad();// 需要加载
                hasLoaded = true;// 设置为已加载
            }
        }
    }

    @Override
    protected void initData() {
        if(getUserVisibleHint()){// 可见
            if(!hasLoaded){// 没有加载过
                lazyLoad();// 需要加载
                hasLoaded = true;// 设置为已加载
            }
        }
    }

    /**
     * 懒加载
     */
    public abstract void lazyLoad();
}
