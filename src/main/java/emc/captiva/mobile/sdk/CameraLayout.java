/*
 * Builds the camera overlay: an optional guidelines or crop view, sensor indicator icons, capture,
 * cancel and torch buttons, and text labels. All sizes come from the screen's shorter side, and
 * placement depends on the current orientation. The constructor reads the shared picture
 * parameters from CaptureImage and adds the views in a fixed order. Because a RelativeLayout draws
 * children in the order they were added, labels draw above buttons, which draw above the
 * guidelines. After construction, callers fetch the buttons through the getters and drive what is
 * visible through setSensor, showCaptureMode, setGuidelines and setContinuousCaptureState.
 */
package emc.captiva.mobile.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Space;
import android.widget.TextView;

/**
 * Class to layout components in camera intent.
 */
@SuppressLint("ViewConstructor") class CameraLayout extends RelativeLayout {
	/**
	 * Gives access to the window manager and the configuration; getScreenSize and isPortrait read
	 * it, so it must be assigned before either runs.
	 */
	private Activity _activity;

	private Button _captureButton = null;
	private Button _cancelButton = null;
	private Button _torchButton = null;
	private ImageView _lightImageView = null;
	private ImageView _movementImageView = null;
	private ImageView _qualityImageView = null;
	private TextView _centerTextView = null;
	private TextView _edgeTextView = null;
	private TextView _captureTextView = null;
	private BaseGuideView _guidelinesView = null;
	/**
	 * Set to 2.5% of the shorter screen side; onLayout reuses it to keep the edge label that far
	 * from the screen edge.
	 */
	private int _guidelinesViewOffset;
	/**
	 * Static and shared by all instances: it stays null until the first global layout of a capture
	 * button, and each new layout overwrites it.
	 */
	static Point CaptureButtonSizeWithPadding = null;
	static boolean _showQualitySensor;

	/**
	 * Initializes an instance of the {@link emc.captiva.mobile.sdk.CameraLayout} class.
	 *
	 * @param activity    {@link android.app.Activity} that instantiated this object
	 * @param attributeSet A collection of attributes
	 */
	CameraLayout(Activity activity, AttributeSet attributeSet) {
		super(activity.getBaseContext(), attributeSet);
		// Assigned before getScreenSize on the next lines, because that method dereferences
		// _activity.
		_activity = activity;
		Context context = activity.getBaseContext();
		Point screenSize = getScreenSize();
		// For a 1080x1920 screen, minAxis is 1080, so the guideline offset is 27, the margin is
		// 54, the line width is 108 and the padding is 16 (16.2 truncated).
		int minAxis = Math.min(screenSize.x, screenSize.y);
		DisplayMetrics dm = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		_showQualitySensor = true;
		_guidelinesViewOffset = (int) (minAxis * 0.025f);
		int marginSize = 2 * _guidelinesViewOffset;
		int lineWidth = (int) (minAxis * 0.1f);
		// Caps the guideline width at 3 dp converted to pixels; at a density factor of 3 this is 9
		// px.
		int maxLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, dm);
		int padding = (int) (minAxis * 0.015f);
		int centerLabelMaxWidth = screenSize.x / 2;
		// Uses half the screen height because in portrait the edge label is rotated 90 degrees, so
		// its width runs along the vertical axis.
		int edgeLabelMaxWidth = screenSize.y / 2;

		TakePictureParameters pictureParameters = CaptureImage.getPictureParameters();
		// Creation order fixes the drawing order, so the guidelines go first to sit beneath
		// everything else; the margin passed next becomes the buttons' distance from the screen
		// edge.
		createGuidelines(context, pictureParameters, _guidelinesViewOffset, maxLineWidth, lineWidth, 0.625f);
		createSensors(context, pictureParameters, marginSize);
		createButtons(context, pictureParameters, 0.625f, marginSize);
		createLabels(context, pictureParameters, padding, centerLabelMaxWidth, edgeLabelMaxWidth, 0.75f);
	}

	/**
	 * Looks up the drawables by name in the application package at runtime; getIdentifier yields 0
	 * when no drawable of that name exists.
	 */
	private void createButtons(Context context, TakePictureParameters pictureParameters, float alpha, int progressBarLength) {
		// get button resource ids
		String packageName = context.getPackageName();
		int cancelButtonResId = context.getResources().getIdentifier("overlay_back", "drawable", packageName);
		int captureButtonResId = context.getResources().getIdentifier("overlay_camera", "drawable", packageName);
		int torchButtonResId = context.getResources().getIdentifier("overlay_torch", "drawable", packageName);

		// center space relative to parent layout
		Space centerSpace = new Space(context);
		centerSpace.setId(R.id.id_centerspace);
		centerSpace.setBackgroundResource(captureButtonResId);
		centerSpace.setVisibility(View.INVISIBLE);
		LayoutParams spaceLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// capture button relative to parent layout
		_captureButton = new Button(context);
		_captureButton.setId(R.id.id_capturebutton);
		_captureButton.setBackgroundResource(captureButtonResId);
		setAlpha(_captureButton, alpha);
		LayoutParams captureButtonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// cancel button relative to capture button
		_cancelButton = new Button(context);
		_cancelButton.setBackgroundResource(cancelButtonResId);
		setAlpha(_cancelButton, alpha);
		// Cancel and torch start visible only when the parameters enable them; showCaptureMode
		// later reapplies the same flags.
		setVisibility(_cancelButton, pictureParameters.useCancelButton());
		LayoutParams cancelButtonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// torch button relative to capture button
		_torchButton = new Button(context);
		_torchButton.setBackgroundResource(torchButtonResId);
		setAlpha(_torchButton, alpha);
		setVisibility(_torchButton, pictureParameters.useTorchButton());
		LayoutParams torchButtonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// layout to hold all buttons
		RelativeLayout buttonsLayout = new RelativeLayout(context);
		buttonsLayout.setId(R.id.id_buttonlayout);
		buttonsLayout.addView(centerSpace);
		buttonsLayout.addView(_cancelButton);
		buttonsLayout.addView(_captureButton);
		buttonsLayout.addView(_torchButton);
		LayoutParams buttonsLayoutParams;

		// adjust height according to orientation
		if (isPortrait()) {
			buttonsLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// adjust center space
			spaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			spaceLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// adjust capture button
			captureButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			captureButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// adjust cancel button
			cancelButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, centerSpace.getId());
			cancelButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The 30 is raw pixels, not scaled by density, so the gap beside the center slot looks
			// smaller on denser screens.
			cancelButtonLayoutParams.rightMargin = 30;

			// adjust buttons layout
			buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Lifts the row off the bottom edge by the margin passed in, which is 54 px in the
			// 1080-wide example.
			buttonsLayoutParams.bottomMargin = progressBarLength;

			// adjust torch button
			torchButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, centerSpace.getId());
			torchButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			torchButtonLayoutParams.leftMargin = 30;
		} else {
			buttonsLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// adjust center space
			spaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			spaceLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			// adjust capture button
			captureButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			captureButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			// adjust cancel button
			cancelButtonLayoutParams.addRule(RelativeLayout.BELOW, centerSpace.getId());
			cancelButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cancelButtonLayoutParams.topMargin = 30;

			// adjust buttons layout
			buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonsLayoutParams.rightMargin = progressBarLength;

			// adjust torch button
			torchButtonLayoutParams.addRule(RelativeLayout.ABOVE, centerSpace.getId());
			torchButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			torchButtonLayoutParams.bottomMargin = 30;
		}

		// set layout parameters
		centerSpace.setLayoutParams(spaceLayoutParams);
		_captureButton.setLayoutParams(captureButtonLayoutParams);
		_cancelButton.setLayoutParams(cancelButtonLayoutParams);
		_torchButton.setLayoutParams(torchButtonLayoutParams);
		buttonsLayout.setLayoutParams(buttonsLayoutParams);
		// add button layout to main view
		addView(buttonsLayout);
		
		// Runs once: the listener removes itself on its first callback, calling
		// removeOnGlobalLayoutListener from API 16 and the older removeGlobalOnLayoutListener
		// before that.
		_captureButton.getViewTreeObserver().addOnGlobalLayoutListener(
		new ViewTreeObserver.OnGlobalLayoutListener() {            
			public void onGlobalLayout() {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					_captureButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					_captureButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
	            int height = _captureButton.getMeasuredHeight();
	            // Adds the padding on each side to the measured size; for example, a measured
	            // 200x200 with 10 px of padding all round gives 220x220.
	            CaptureButtonSizeWithPadding = new Point(_captureButton.getMeasuredWidth() + _captureButton.getPaddingLeft() + _captureButton.getPaddingRight(), height + _captureButton.getPaddingTop() + _captureButton.getPaddingBottom());
			}
		});
	}

	private void createGuidelines(Context context, TakePictureParameters pictureParameters, int guidelinesOffset, int maxGuidelinesWidth, int guidelinesWidth, float alpha) {
		// Picture crop wins over guidelines when both are enabled; with neither, the field stays
		// null and setGuidelines and setContinuousCaptureState do nothing.
		if (pictureParameters.usePictureCrop()) {
			_guidelinesView = new PictureCropView(context, isPortrait(), maxGuidelinesWidth, pictureParameters);
		} else if (pictureParameters.useGuidelines()) {
			_guidelinesView = new GuidelinesView(context, guidelinesOffset, maxGuidelinesWidth, guidelinesWidth, pictureParameters);
		} else {
			_guidelinesView = null;
		}
		if (_guidelinesView != null) {
			setAlpha(_guidelinesView, alpha);
			addView(_guidelinesView);
		}
	}

	/**
	 * Each label is created only when its text is non-null and non-empty, so the label fields can
	 * stay null; setVisibility tolerates that.
	 */
	@SuppressLint("NewApi")
	private void createLabels(Context context, TakePictureParameters pictureParameters, int padding, int centerLabelMaxWidth, int edgeLabelMaxWidth, float alpha) {
		if (pictureParameters.getCenterLabel() != null && pictureParameters.getCenterLabel().length() > 0) {
			_centerTextView = new TextView(context);
			_centerTextView.setText(pictureParameters.getCenterLabel());
			setAlpha(_centerTextView, alpha);
			_centerTextView.setTextColor(Color.WHITE);
			_centerTextView.setBackgroundColor(Color.GRAY);
			_centerTextView.setPadding(padding, padding, padding, padding);
			_centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
			_centerTextView.setMaxWidth(centerLabelMaxWidth);
			LayoutParams centerLayoutParameters = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			centerLayoutParameters.addRule(RelativeLayout.CENTER_IN_PARENT);
			_centerTextView.setLayoutParams(centerLayoutParameters);
			addView(_centerTextView);
		}

		// The edge label also needs API 11, because it relies on setRotation here and on
		// setTranslationX and setTranslationY in onLayout.
		if (pictureParameters.getEdgeLabel() != null && pictureParameters.getEdgeLabel().length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayoutParams edgeLayoutParameters = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_edgeTextView = new TextView(context);
			if (isPortrait()) {
				edgeLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				edgeLayoutParameters.addRule(RelativeLayout.CENTER_VERTICAL);
				_edgeTextView.setMaxWidth(edgeLabelMaxWidth);
				// Rotation pivots on the view's center, which leaves it visually offset from the
				// right edge; onLayout corrects this after each layout.
				_edgeTextView.setRotation(90f);
			} else {
				edgeLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				edgeLayoutParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
				_edgeTextView.setMaxWidth(centerLabelMaxWidth);
			}

			_edgeTextView.setText(pictureParameters.getEdgeLabel());
			setAlpha(_edgeTextView, alpha);
			_edgeTextView.setTextColor(Color.WHITE);
			_edgeTextView.setBackgroundColor(Color.GRAY);
			_edgeTextView.setPadding(padding, padding, padding, padding);
			_edgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
			_edgeTextView.setLayoutParams(edgeLayoutParameters);
			addView(_edgeTextView);
		}

		// The capture label shares the center position with the center label and starts GONE;
		// showCaptureMode swaps the two for modes 1 to 3.
		if (pictureParameters.getCaptureLabel() != null && pictureParameters.getCaptureLabel().length() > 0) {
			_captureTextView = new TextView(context);
			_captureTextView.setText(pictureParameters.getCaptureLabel());
			setAlpha(_captureTextView, alpha);
			_captureTextView.setTextColor(Color.WHITE);
			_captureTextView.setBackgroundColor(Color.GRAY);
			_captureTextView.setPadding(padding, padding, padding, padding);
			_captureTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
			_captureTextView.setMaxWidth(centerLabelMaxWidth);
			LayoutParams captureLayoutParameters = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			captureLayoutParameters.addRule(RelativeLayout.CENTER_IN_PARENT);
			_captureTextView.setLayoutParams(captureLayoutParameters);
			addView(_captureTextView);
			setVisibility(_captureTextView, false);
		}
	}

	/**
	 * Each indicator starts GONE; setSensor shows one while its condition fails and hides it again
	 * once the condition is met.
	 */
	private void createSensors(Context context, TakePictureParameters pictureParameters, int marginSize) {
		// sensors layout to hold all indicators
		LinearLayout sensorsLayout = new LinearLayout(context);
		// sensor resource ids
		String packageName = context.getPackageName();
		if (pictureParameters.useLightSensor()) {
			int lightResId = context.getResources().getIdentifier("overlay_lightred", "drawable", packageName);
			_lightImageView = new ImageView(context);
			_lightImageView.setImageResource(lightResId);
			sensorsLayout.addView(_lightImageView);
			setVisibility(_lightImageView, false);
		}
		// One movement icon serves both the focus and the motion sensor.
		if (pictureParameters.useFocusSensor() || pictureParameters.useMotionSensor()) {
			int movementResId = context.getResources().getIdentifier("overlay_movementred", "drawable", packageName);
			_movementImageView = new ImageView(context);
			_movementImageView.setImageResource(movementResId);
			sensorsLayout.addView(_movementImageView);
			setVisibility(_movementImageView, false);
		}
		if (pictureParameters.useQualitySensor()) {
			int qualityResId = context.getResources().getIdentifier("overlay_quality", "drawable", packageName);
			_qualityImageView = new ImageView(context);
			_qualityImageView.setImageResource(qualityResId);
			sensorsLayout.addView(_qualityImageView);
			setVisibility(_qualityImageView, false);
		}
		// if all sensors are null, don't add the layout
		if (_movementImageView == null && _lightImageView == null && _qualityImageView == null)
			return;
		
		// Reached only when at least one of the light, movement or quality indicators exists.
		sensorsLayout.setOrientation(LinearLayout.HORIZONTAL);
		sensorsLayout.setGravity(Gravity.TOP);
		sensorsLayout.setWeightSum(2f);
		LayoutParams sensorLayoutParameters = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// adjust root to layout to top right
		sensorLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sensorLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sensorLayoutParameters.rightMargin = marginSize;
		sensorLayoutParameters.topMargin = marginSize;
		sensorsLayout.setLayoutParams(sensorLayoutParameters);
		addView(sensorsLayout);
	}

	@SuppressLint("NewApi")
	private Point getScreenSize() {
		Display display = _activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point screenSize = new Point();
			display.getSize(screenSize);
			return screenSize;
		}
		return new Point(display.getWidth(), display.getHeight());
	}

	private boolean isPortrait() {
		// Any orientation other than portrait, including undefined, sends callers down the
		// landscape branch.
		if (_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			return true;
		return false;
	}

	@SuppressLint("NewApi")
	private void setAlpha(View view, float alpha) {
		if (view == null)
			return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}

	/**
	 * Hiding uses GONE, so hidden views give up their layout space; a null view is ignored, which
	 * lets callers pass optional views without checks.
	 */
	private void setVisibility(View view, boolean isVisible) {
		if (view == null)
			return;
		if (isVisible)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);
	}

	/**
	 * Gets the value indicating the cancel button.
	 *
	 * @return The value indicating the cancel button.
	 */
	Button getButtonCancel() {
		return _cancelButton;
	}

	/**
	 * Gets the value indicating the capture button.
	 *
	 * @return The value indicating the capture button.
	 */
	Button getButtonCapture() {
		return _captureButton;
	}
	
	Button getButtonTorch() {
		return _torchButton;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (!changed || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;

		if (_edgeTextView == null)
			return;

		if (!isPortrait()) {
			// In landscape the label is unrotated at the top center, and it is moved down by the
			// guideline offset.
			_edgeTextView.setTranslationY(_guidelinesViewOffset);
		} else {
			int width = _edgeTextView.getWidth();
			int height = _edgeTextView.getHeight();
			// After rotation, the visual right edge lies (width - height) / 2 inside the box's
			// right edge. For example, with width 300, height 60 and offset 27, the shift is 120 -
			// 27 = 93 px to the right, which leaves the label 27 px from the screen edge.
			_edgeTextView.setTranslationX((width - height) / 2 - _guidelinesViewOffset);
		}
	}
	
	/**
	 * Forwards the state to the guidelines or crop view; this does nothing when neither was
	 * created.
	 */
	void setContinuousCaptureState(int state) {
		if (_guidelinesView != null)
			_guidelinesView.setContinuousCaptureState(state);
	}

	void setGuidelines(boolean isValid) {
		if (_guidelinesView != null)
			_guidelinesView.setValid(isValid);
	}

	/**
	 * Here on means the sensor's condition is satisfied, so the indicator hides; an indicator
	 * appears while its condition fails. Case 1 drives the light icon, 2 the movement icon and 5
	 * the quality icon, and any other value is ignored.
	 */
	void setSensor(int sensor, boolean on) {
		switch (sensor) {
		case 1:
			setVisibility(_lightImageView, !on);
			break;
		case 2:
			// When movement fails, the quality icon is hidden first so the two never show at once.
			if (!on && _qualityImageView != null && _qualityImageView.isShown())
				setVisibility(_qualityImageView, false);
			setVisibility(_movementImageView, !on);
			break;
		case 5:
			setVisibility(_qualityImageView, !on);
			break;
		}
	}

	/**
	 * Modes 1 to 3 hide the capture and torch buttons and the center and edge labels, and show the
	 * capture label; any other value restores the normal buttons and labels. In both cases cancel
	 * follows its parameter flag.
	 */
	void showCaptureMode(int mode) {
		TakePictureParameters pictureParameters = CaptureImage.getPictureParameters();
		switch (mode) {
		case 1:
		case 2:
		case 3:
			setVisibility(_captureButton, false);
			setVisibility(_cancelButton, pictureParameters.useCancelButton());
			setVisibility(_torchButton, false);
			setVisibility(_captureTextView, true);
			setVisibility(_edgeTextView, false);
			setVisibility(_centerTextView, false);
			break;
		default:
			setVisibility(_captureButton, true);
			setVisibility(_cancelButton, pictureParameters.useCancelButton());
			setVisibility(_torchButton, pictureParameters.useTorchButton());
			setVisibility(_captureTextView, false);
			setVisibility(_edgeTextView, true);
			setVisibility(_centerTextView, true);
			break;
		}
		// The mode is passed on to the guidelines view only when a continuous-capture callback is
		// configured.
		if (pictureParameters.getContinuousCaptureCallback() != null)
			setContinuousCaptureState(mode);
	}
}
