package cn.cy.ychat.android.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from one angle to another about an axis through (centerX, centerY), e.g. the
 * red packet's "open" coin spinning about its vertical axis. The view is also moved depthZ away
 * from the viewer: all the way at the end when reverse is true, at the start when it is false.
 */
public class Rotate3dAnimation extends Animation {

    public static final int ROTATE_X_AXIS = 0;
    public static final int ROTATE_Y_AXIS = 1;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final int mRotateAxis;
    private final boolean mReverse;
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, int rotateAxis, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mRotateAxis = rotateAxis;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The framework calls initialize before the first applyTransformation.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolatedTime: going from 0 to 180 degrees, halfway gives 90.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep one frame's turn from adding to the next.
        mCamera.save();
        // Positive z moves away from the viewer: with reverse it goes from 0 to depthZ, otherwise
        // from depthZ to 0.
        mCamera.translate(0.0f, 0.0f, mDepthZ * (mReverse ? interpolatedTime : 1.0f - interpolatedTime));
        if (mRotateAxis == ROTATE_X_AXIS) {
            mCamera.rotateX(degrees);
        } else {
            mCamera.rotateY(degrees);
        }
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Camera turns about the origin. Moving the center there first and back afterwards makes
        // it turn about (centerX, centerY).
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
