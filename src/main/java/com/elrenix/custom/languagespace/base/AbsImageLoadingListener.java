package com.elrenix.custom.languagespace.base;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * An image listener where only onLoadingComplete needs overriding.
 */
public abstract class AbsImageLoadingListener extends SimpleImageLoadingListener {
}
