package emc.captiva.mobile.sdk;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

/**
 * Helper class that monitors device sensors and reports their state to a {@link SensorCallback}.
 * <p>
 * Codes reported to the callback: 1 light, 2 motion, 3 level, 4 focus, 6 gravity.
 */
class SensorHelper implements SensorEventListener {

    /**
     * Codes and the meaning of success are listed in the class comment. For focus code 4 the event
     * is null, so handlers must not rely on it.
     */
    interface SensorCallback {
        void onSensorChanged(int sensorName, boolean success, SensorEvent event);
    }

    private static final String TAG = SensorHelper.class.getSimpleName();

    /**
     * Weight of the newest reading in the running light average. At 0.2, each reading moves the
     * average one fifth of the way toward itself.
     */
    private static final float THRESHOLD_LIGHTWEIGHT = 0.2f;
    private static final float THRESHOLD_ORIENTATION = 0.08726646f;	// 5.0 degrees

    /**
     * The average starts exactly at the global light threshold, so the first readings decide
     * quickly which side of it the average falls.
     */
    private float _lightLevel = CaptureImage.getPictureParameters().getLightSensitivity();
    /**
     * Latest gravity vector, written by processGravity and read by the movement and level checks.
     * It stays (0,0,0) until the first gravity event.
     */
    private float[] _acceleration;
    /**
     * Orientation taken at calibration. While this is null, levelness is judged against flat, with
     * pitch and roll near 0.
     */
    private float[] _levelBase;
    private boolean calibrationRequested;

    private final SensorCallback _sensorCallback;
    private final SensorManager _sensorManager;
    private final TakePictureParameters _pictureParameters;

    @SuppressLint("NewApi")
    private Camera.AutoFocusMoveCallback _autoFocusMoveCallback;

    @SuppressLint("NewApi")
    public SensorHelper(final SensorManager sensorManager, SensorCallback sensorCallback,
  			TakePictureParameters takePictureParameters) {
  			_sensorManager = sensorManager;
  			_sensorCallback = sensorCallback;
  			_acceleration = new float[3];
  			_acceleration[0] = _acceleration[1] = _acceleration[2] = 0.0f;
  			_pictureParameters = takePictureParameters;
  			calibrationRequested = false;
  			_levelBase = null;
  			// This listener type exists only from API 16. On older devices the field stays null.
  			if (Build.VERSION.SDK_INT >= 16) {
  				_autoFocusMoveCallback = new Camera.AutoFocusMoveCallback() {
  					@Override
  					public void onAutoFocusMoving(boolean start, Camera camera) {
  						SensorHelper.this.onAutoFocusMoving(start);
  					}
  				};
  			}
  	}

  	// magnitude of the vector in units of g
  	private double mag(float[] vect) {
  		// Example: (0, 0, 9.81) gives 1.0. A result of 3.0 is about 29.4 m/s².
  		return Math.sqrt((vect[0] * vect[0]) + (vect[1] * vect[1]) + (vect[2] * vect[2])) / 9.81;
  	}

    /**
     * Gravity only updates the stored vector and always reports code 6 as success. Movement and
     * level results depend on it having arrived first.
     */
    private void processGravity(SensorEvent event) {
        final float[] values = event.values;
        _acceleration[0] = values[0];
        _acceleration[1] = values[1];
        _acceleration[2] = values[2];

        _sensorCallback.onSensorChanged(6, true, event);
    }

    private void processLightLevel(SensorEvent event) {
        // get light level lightVal and calculate weighted average of current light level and previous light levels
        final float lightVal = event.values[0];
        // Example: with an average of 50 and a new reading of 40, the result is 0.2*40 + 0.8*50 =
        // 48.
        _lightLevel = THRESHOLD_LIGHTWEIGHT * lightVal + (1 - THRESHOLD_LIGHTWEIGHT) * _lightLevel;

        // The threshold is reread from CaptureImage's parameters on every event, not from
        // _pictureParameters. Reaching it exactly counts as enough light.
        if (_lightLevel >= CaptureImage.getPictureParameters().getLightSensitivity()) {
            _sensorCallback.onSensorChanged(1, true, event);
        } else {
            _sensorCallback.onSensorChanged(1, false, event);
        }
    }

    private void processMovement(final SensorEvent event) {
  			// filter out constant acceleration from gravity.
  			// the gravity values for this measurement are stored in _acceleration by processGravity()
  			final float[] gravity = event.values;
        final float[] delta = new float[3];
  			// This is a per-axis limit on the difference from gravity, and any one axis over it
  			// reports motion. Example: limit 1.0, reading (0.5, 0.2, 9.9), gravity (0, 0, 9.81)
  			// gives deltas 0.5, 0.2 and 0.09, so the device counts as motionless.
  			final float threshold = CaptureImage.getPictureParameters().getMotionSensitivity();
  			Log.v(TAG, String.format("ACCEL: (%.2f,%.2f,%.2f)",
                    	gravity[0], gravity[1], gravity[2]));

        delta[0] = Math.abs(gravity[0] - _acceleration[0]);
        delta[1] = Math.abs(gravity[1] - _acceleration[1]);
        delta[2] = Math.abs(gravity[2] - _acceleration[2]);
  			// log large changes in the relative vector
	  			if (mag(delta) > 3.0) {
	    			Log.v(TAG, String.format("motion (%.2f,%.2f,%.2f) gravity (%.2f,%.2f,%.2f) ",
	    			                    	gravity[0], gravity[1], gravity[2],
	    			                    	_acceleration[0],_acceleration[1], _acceleration[2]));
	    			Log.v(TAG, String.format("motion %.2f    gravity %.2f    delta %.2f ",
	    			                    	mag(gravity), mag(_acceleration), mag(delta)));
    		}

  			if (delta[0] > threshold || delta[1] > threshold || delta[2] > threshold) {
    			Log.v(TAG, String.format("motion (%.2f,%.2f,%.2f) gravity (%.2f,%.2f,%.2f) ",
                    	gravity[0], gravity[1], gravity[2],
                    	_acceleration[0],_acceleration[1], _acceleration[2]));
    			Log.v(TAG, String.format("    delta (%.2f,%.2f,%.2f) ",
    	                            delta[0],delta[1], delta[2]));

  				// device appears to be in motion
  				_sensorCallback.onSensorChanged(2, false, event);
  			} else {
  				// device appears motionless
  				_sensorCallback.onSensorChanged(2, true, event);
  			}
    }

    /**
     * Combines the stored gravity with the magnetic reading. Code 3 is reported only when
     * getRotationMatrix succeeds; on failure the reading is dropped with no callback.
     */
    private void processOrientation(SensorEvent event) {
  			// magnetic field sensor values
  			final float[] orientationValues = event.values;
  			// actual output for calculated levels
  			final float[] levels = new float[3];
  			// rotation matrix, used as intermediate calculation space
  			final float[] rotationMatrix = new float[9];

  			// the angles calculated from this are in RADIANS and they're known as
  			//   values[0] for azimuth
  			//   values[1] for pitch
  			//   values[2] for roll
  			// These are defined as the rotation from a neutral position
  			// azimuth is a rotation around the -z axis, so +90 deg from neutral means the phone is rotated left 90 deg
  			// pitch is a rotation around the -x axis, so -90 deg from neutral means the phone is tipped forward 90 deg
  			// roll is a rotation around the +y axis, so -90 deg from neutral means the phone is rolled left (CCW) 90 deg
  			if (true == SensorManager.getRotationMatrix(rotationMatrix, null, _acceleration, orientationValues)) {
  				SensorManager.getOrientation(rotationMatrix, levels);
    			Log.v(TAG, String.format("LEVELS: (%.2f,%.2f,%.2f)",
    	                            levels[0], levels[1], levels[2]));
  				// when calibration is requested, the current reading becomes the base level

  				if (true == calibrationRequested) {
  					Log.d(TAG, "level calibrated");
  					calibrationRequested = false;
  					// levels is a new array on each call, so keeping the reference is stable. The
  					// calibrating reading is then compared with itself and reports level.
  					_levelBase = levels;
  				}

  				// Without a base, azimuth is ignored. With a base, all three angles must stay
  				// within 5 degrees of it.
  				if (_levelBase == null) {
  					// if base not set, check that pitch and roll are within 5 deg of 0.
  					if ((Math.abs(levels[1]) > THRESHOLD_ORIENTATION) ||
  						(Math.abs(levels[2]) > THRESHOLD_ORIENTATION)) {
  						// orientation not level by first reading, notify capture callback
  						_sensorCallback.onSensorChanged(3, false, event);
						}
  					else
  						{
  							// orientation is level by first reading, notify capture callback
  							_sensorCallback.onSensorChanged(3, true, event);
  						}
  				}
        else
          {
    				// Logged in pitch, roll, azimuth order, unlike the array's azimuth, pitch,
    				// roll.
    				Log.v(TAG, String.format("base (%.2f,%.2f,%.2f) current (%.2f,%.2f,%.2f) ",
    	                            _levelBase[1], _levelBase[2], _levelBase[0],
    	                            levels[1], levels[2], levels[0]));
  					// else, base was set during a previous call, check if base and new exceed angle
    				if((Math.abs(levels[0] - _levelBase[0]) > THRESHOLD_ORIENTATION) ||
    					 (Math.abs(levels[1] - _levelBase[1]) > THRESHOLD_ORIENTATION) ||
    					 (Math.abs(levels[2] - _levelBase[2]) > THRESHOLD_ORIENTATION))
    						{
    							// orientation not level by base, notify capture callback
  								_sensorCallback.onSensorChanged(3, false, event);
  							}
    				else
  							{
  								// orientation is OK by base, notify capture callback
  								_sensorCallback.onSensorChanged(3, true, event);
  							}
  				}
  			}
  	}

  	//This function can be called to store the current level as the new "level"
  	public void calibrateLevel()
  		{
  			Log.d(TAG, "calibrate level");
  			// Takes effect on the next successful orientation reading, not at once. Several calls
  			// before then act as one.
  			calibrationRequested = true;
  		}

  	@SuppressLint("NewApi")
  	Camera.AutoFocusMoveCallback getAutoFocusMoveCallback() {
  			// callback only supported since API Level 16
  			if (Build.VERSION.SDK_INT >= 16) {
  				// Returns null below API 16, so callers must check for it.
  				return (_autoFocusMoveCallback);
  			}
  			else
  				return (null);
  	}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /* to be call only when auto focus is supported */
    void onAutoFocusMoving(boolean start)
  		{
  			// Focus is reported good when movement stops (start is false) and not good while the
  			// lens moves.
  			_sensorCallback.onSensorChanged(4, !start, null);
  		}

  	@Override
    public void onSensorChanged(final SensorEvent event) {
        // Only these four sensor types are handled; events from any other type are ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:

  						processMovement(event);
                break;

  					case Sensor.TYPE_GRAVITY:
  	            processGravity(event);
  	            break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                processOrientation(event);
                break;

            case Sensor.TYPE_LIGHT:
                processLightLevel(event);
                break;
        }
    }

  	public void register() {
        // Motion needs gravity as well as acceleration, because movement is measured relative to
        // the stored gravity. Level results also use the stored gravity, so gravity is registered
        // for the level sensor too.
        if (_pictureParameters.useMotionSensor())
        {
          _sensorManager.registerListener(this,
  	                                    _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
  	                                    SensorManager.SENSOR_DELAY_NORMAL);
          _sensorManager.registerListener(this,
  	                                    _sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
  	                                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (_pictureParameters.useLightSensor())
        {
          _sensorManager.registerListener(this,
  	                                    _sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),
  	                                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (_pictureParameters.useLevelSensor())
  		  {
          _sensorManager.registerListener(this,
  	                                    _sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
  	                                    SensorManager.SENSOR_DELAY_NORMAL);
          _sensorManager.registerListener(this,
  	                                    _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
  	                                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

  	public void unregister() {
  			// Removes every sensor this listener registered, in one call.
  			_sensorManager.unregisterListener(this);
  	}
}
