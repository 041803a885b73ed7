/*
 * Base for pages hosted by a BaseActivity. onAttach keeps the host. onViewCreated binds the views,
 * registers on the event bus when the page has @Subscribe methods, and runs initView, initData and
 * onFragmentCreated in that order. onDestroyView unregisters, unbinds and marks the page invalid.
 * The many is…/start/show methods are aliases of one validity check or thin forwards to the host.
 */
package com.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * Base page inside a BaseActivity: inflates the layout, binds its views, then runs the setup
 * hooks; loading, toasts and page starts go through the host activity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * All three hold the same host and are set together in onAttach; they are null before that and
     * are never cleared afterwards.
     */
    protected BaseActivity mActivity;
    protected BaseActivity mContext;
    public BaseActivity context;
    /**
     * Both are raised when the view is destroyed; callbacks that arrive later must not touch it.
     */
    protected boolean destroyed;
    protected boolean isViewDestroyed;
    /**
     * Set in onViewCreated and released in onDestroyView, so it is null while no view is bound.
     */
    private Unbinder unbinder;

    /**
     * Subclasses give their layout under one of the two names.
     */
    protected int getLayoutId() {
        // The default reads getLayoutResId, which gives 0 unless a subclass overrides it.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onFragmentCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pages are hosted by BaseActivity screens.
        mActivity = mContext = this.context = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The views are bound when the hooks run: initView, then initData, then onFragmentCreated.
     * They are bound on the view the page gives, which may be one it kept from before.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Both flags are cleared again for a new view, for example one created when the page
        // returns from the back stack.
        destroyed = false;
        isViewDestroyed = false;
        // A page with @Subscribe methods gets its events while its view lives, as a screen does.
        if (hasSubscriberMethods()) {
            registerEventBus(true);
        }
        initView(savedInstanceState);
        initData(savedInstanceState);
        onFragmentCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes first, so no event reaches a page whose views are being released; a
        // page that never registered is left as it is.
        registerEventBus(false);
        destroyed = true;
        isViewDestroyed = true;
        // Null when no view was bound or the binding was already released.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Registers this page's @Subscribe methods on the event bus, or unregisters them.
     */
    public void registerEventBus(boolean register) {
        EventBus bus = EventBus.getDefault();
        if (register && !bus.isRegistered(this)) {
            bus.register(this);
        } else if (!register && bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    private boolean hasSubscriberMethods() {
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True once the view is gone or the fragment has left its activity.
     */
    public boolean isInvalid() {
        // destroyed covers a page whose view is gone, while isAdded and getActivity cover one that
        // has left its activity.
        return destroyed || !isAdded() || getActivity() == null;
    }

    /**
     * Despite the shared name, this returns isInvalid rather than the isViewDestroyed field; every
     * check from here through isDestroyed is the same test.
     */
    public boolean isViewDestroyed() {
        return isInvalid();
    }

    public boolean isPageClosed() {
        return isInvalid();
    }

    public boolean isPageFinishing() {
        return isInvalid();
    }

    public boolean isNotAttached() {
        return isInvalid();
    }

    public boolean isDetachedFromActivity() {
        return isInvalid();
    }

    public boolean isFragmentInvalid() {
        return isInvalid();
    }

    public boolean isDestroyed() {
        return isInvalid();
    }

    public boolean isFinishing() {
        // isInvalid is evaluated first, so getActivity is non-null whenever its isFinishing is
        // asked.
        return isInvalid() || getActivity().isFinishing();
    }

    /**
     * This and the host helpers below do nothing until onAttach has set mActivity.
     */
    public void showToast(int resId) {
        if (mActivity != null) {
            mActivity.showToast(resId);
        }
    }

    public void showToast(Object o) {
        if (mActivity != null) {
            mActivity.showToast(o);
        }
    }

    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    public void showLoading(long timeout) {
        if (mActivity != null) {
            mActivity.showLoading(timeout);
        }
    }

    public void dismissLoading() {
        if (mActivity != null) {
            mActivity.dismissLoading();
        }
    }

    /**
     * hideLoading, showLoadingDialog and dismissLoadingDialog only forward to dismissLoading and
     * showLoading.
     */
    public void hideLoading() {
        dismissLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void stopService(Bundle bundle, Class<?> cls) {
        if (mActivity != null) {
            mActivity.stopService(bundle, cls);
        }
    }

    public void openActivity(Bundle bundle, Class<?> cls) {
        if (mActivity != null) {
            mActivity.startActivity(bundle, cls);
        }
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        openActivity(bundle, cls);
    }

    /**
     * Started from the fragment, so the result comes back to its onActivityResult.
     */
    public void openActivityForResult(Bundle bundle, int code, Class<?> cls) {
        // The intent uses getActivity as its context, and a null bundle adds no extras.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, code);
    }

    public void startForResult(Bundle bundle, int code, Class<?> cls) {
        openActivityForResult(bundle, code, cls);
    }

    /**
     * A null or already ended subscription is ignored.
     */
    public void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
