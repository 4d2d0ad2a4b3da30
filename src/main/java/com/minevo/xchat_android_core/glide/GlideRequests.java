/*
 * Extends Glide's request manager so that every image request it starts is typed as GlideRequest,
 * letting callers chain the module's own request methods without casting. The as() override is the
 * single place where builders are made, and the asBitmap, asGif, asDrawable, load, download and
 * asFile overrides only narrow the return type of the base implementations. Options stored on the
 * manager are normalised to GlideOptions in setRequestOptions, so later requests can rely on that
 * subtype.
 */
package com.minevo.xchat_android_core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Instances take the same Glide, lifecycle, tree node and context as the base RequestManager, so
 * requests are paused, resumed and cleared with that lifecycle.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Every typed builder starts here, so the casts in the other overrides rely on the base
        // class routing its builder creation through this method.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions) {
        // The base method returns the manager itself, so the downcast keeps fluent chains typed as
        // GlideRequests.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The base asBitmap builds its request through as(Bitmap.class), so the object returned is
        // the GlideRequest made above and the cast holds.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload delegates to the base load, which starts from asDrawable, so the
        // result is a Drawable request built through as().
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Kept only to match the deprecated base overload for java.net.URL models.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for model types without their own overload; the model is passed on untouched
        // for Glide's registered loaders to resolve.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // Starts from downloadOnly, so the request yields the cached File for the model rather
        // than a decoded image.
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    // Stored options are always wrapped into GlideOptions
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // A GlideOptions is stored as given; a plain RequestOptions, for example one carrying
        // centerCrop, is applied onto a fresh GlideOptions, which then carries centerCrop too.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
