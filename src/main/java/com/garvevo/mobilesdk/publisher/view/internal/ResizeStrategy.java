/*
 * Picks between an inline and an overlay resizer for a rich media view, based on the ad type, and
 * lets the view's notifyWillResize answer override the suggested resize type. It then applies
 * properties converted for that type to the chosen resizer. After a successful resize only the
 * chosen resizer field is non-null, so closeResize asks that one for the layout params to restore.
 * isResized records whether a resize completed; closeResize clears it.
 */
package com.garvevo.mobilesdk.publisher.view.internal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * Resize strategy chooser
 */
public class ResizeStrategy {
	private static final SDKLogger LOGGER = SDKLogger
			.getInstance(ResizeStrategy.class);
	private RichMediaView richMediaView;
	private InlineResizer inlineResizer;
	private OverlayResizer overlayResizer;

	/**
	 * Set true only after a resize finishes without an exception and cleared by closeResize; it
	 * also decides whether an MRAID overlay resizer is reused.
	 */
	private boolean isResized;

	/**
	 * Resize strategy chooser Constructor
	 * 
	 * @param richMediaView
	 *            rich media view
	 */
	public ResizeStrategy(RichMediaView richMediaView) {
		isResized = false;
		this.richMediaView = richMediaView;
	}

	/**
	 * Closes the current resize.
	 * 
	 * @return Layout params returned by the active resizer, or null.
	 */
	public ViewGroup.LayoutParams closeResize() {
		ViewGroup.LayoutParams closePosition = null;
		// The overlay is checked first, so if both resizers exist the overlay's params are
		// returned.
		if (overlayResizer != null) {
			closePosition = overlayResizer.closeResize();
		} else if (inlineResizer != null) {
			closePosition = inlineResizer.closeResize();
		}
		// Cleared even when no resizer exists, in which case null is returned.
		isResized = false;
		return closePosition;
	}

	/**
	 * Resizes the web view.
	 * 
	 * @param adType
	 *            Type of ad (e.g. MRAID, GARVEVO, ORMMA)
	 * @param resizeProperties
	 *            Resize properties.
	 */
	public void resize(final AdType adType, final ResizeProperties resizeProperties) {

		try {
			BannerResizeProperties bannerResizeProperty = null;

			switch (adType) {
			case MRAID:
				// A new OverlayResizer is made unless one exists and a resize is active, so a
				// repeated MRAID resize while resized keeps the same overlay instance.
				if ((overlayResizer == null) || !isResized) {
					overlayResizer = new OverlayResizer(richMediaView);
				}
				overlayResizer.setResizeProperties(resizeProperties);
				// validateResize gives the suggested BannerResizeProperties for this ad type,
				// which is passed to the view below.
				bannerResizeProperty = overlayResizer.validateResize();
				break;
			case ORMMA:
			case GARVEVO_SIMPLE:
				if (inlineResizer == null) {
					inlineResizer = new InlineResizer(richMediaView);
				}
				inlineResizer.setResizeProperties(resizeProperties);
				bannerResizeProperty = inlineResizer.validateResize();
				break;
			default:
				LOGGER.d("Resize is not supported for " + adType.name()
						+ " types.");
			}

			// The view's answer may replace the suggestion; a null resize type in it falls back to
			// the suggested type.
			BannerResizeBehavior bannerResizeBehaviour = new BannerResizeBehavior(
					richMediaView.notifyWillResize(bannerResizeProperty));

			if (bannerResizeBehaviour.getResizeType() == null) {
				bannerResizeBehaviour.setResizeType(bannerResizeProperty
						.getResizeType());
			}

			if (bannerResizeBehaviour.getResizeType().equals(
					BannerResizeType.INLINE)) {
				if (inlineResizer == null) {
					inlineResizer = new InlineResizer(richMediaView);
				}
				// Passing both the suggested and the chosen type lets convertResizeProperties
				// rescale when they differ.
				inlineResizer.setResizeProperties(convertResizeProperties(
						bannerResizeProperty.getResizeType(),
						bannerResizeBehaviour, resizeProperties));
				// Dropping the overlay makes closeResize and later resizes target the inline
				// resizer.
				overlayResizer = null;
				inlineResizer.resize();
			} else {
				if (overlayResizer == null) {
					overlayResizer = new OverlayResizer(richMediaView);
				}
				overlayResizer.setResizeProperties(convertResizeProperties(
						bannerResizeProperty.getResizeType(),
						bannerResizeBehaviour, resizeProperties));
				// The converted properties are validated again before the overlay resize runs.
				overlayResizer.validateResize();
				inlineResizer = null;
				overlayResizer.resize();
			}
			isResized = true;
		} catch (final Exception e) {
			// On failure a completed resize is closed first, then an error event carrying the
			// exception message and the action name "resize" is fired into the web view.
			if (isResized) {
				closeResize();
			}
			LOGGER.w("Failed to resize.", e);
			richMediaView.injectJavaScriptIntoWebView(JavaScriptLibrary
					.getFireErrorEventJS(e.getMessage(), "resize"));
		}
	}

	/**
	 * Check the view is resized or not.
	 * 
	 * @return True if ad is resized to overlay or inline type, othervise false.
	 */
	public boolean isBannerResized() {
		return isResized;
	}

	/**
	 * Builds properties for the chosen type. Going from inline to overlay divides the size by
	 * display density, for example 320x50 at density 2.0 becomes 160x25, and fixes a top-right
	 * close with offscreen disallowed. Going from overlay to inline multiplies instead, so 160x25
	 * at 2.0 becomes 320x50, keeping the close position. Every branch sets the behaviour's
	 * animation duration.
	 */
	private ResizeProperties convertResizeProperties(
			final BannerResizeType currentResizeType,
			final BannerResizeBehavior bannerResizeBehaviour,
			final ResizeProperties resizeProperties) {
		final BannerResizeType resizeType = bannerResizeBehaviour
				.getResizeType();
		final long animationDuration = bannerResizeBehaviour
				.getAnimationDuration();

		final WindowManager wmanager = (WindowManager) richMediaView
				.getContext().getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		wmanager.getDefaultDisplay().getMetrics(metrics);

		final float scale = metrics.density;
		ResizeProperties intermediateResizeProperties = null;
		if (currentResizeType.equals(BannerResizeType.INLINE)
				&& resizeType.equals(BannerResizeType.OVERLAY)) {
			intermediateResizeProperties = new ResizeProperties();

			intermediateResizeProperties.setOffsetX(-99999);
			intermediateResizeProperties.setOffsetY(-99999);

			// The int cast truncates, so a width of 101 at density 2.0 becomes 50.
			intermediateResizeProperties
					.setWidth((int) (resizeProperties.getWidth() / scale));
			intermediateResizeProperties
					.setHeight((int) (resizeProperties.getHeight() / scale));

			intermediateResizeProperties
					.setCustomClosePosition(ResizeProperties.ClosePosition.TOP_RIGHT);
			intermediateResizeProperties.setAllowOffscrean(false);

			intermediateResizeProperties.setAnimationDuration(animationDuration);
		} else if (currentResizeType.equals(BannerResizeType.OVERLAY)
				&& resizeType.equals(BannerResizeType.INLINE)) {
			intermediateResizeProperties = new ResizeProperties();
			intermediateResizeProperties
					.setWidth((int) (resizeProperties.getWidth() * scale));
			intermediateResizeProperties
					.setHeight((int) (resizeProperties.getHeight() * scale));
			intermediateResizeProperties
					.setCustomClosePosition(resizeProperties
							.getCustomClosePosition());

			intermediateResizeProperties.setAnimationDuration(animationDuration);
		} else {
			// When the type is unchanged, the caller's object is modified in place rather than a
			// new one being built.
			intermediateResizeProperties = resizeProperties;

			intermediateResizeProperties.setAnimationDuration(animationDuration);
		}
		return intermediateResizeProperties;
	}
}
