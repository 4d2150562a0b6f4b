package com.quanotra.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 3D 画廊流式滚动视图。
 * <p>
 * 继承 Android 的 {@link Gallery} 并重写两点：
 * <ol>
 *   <li>所有子 View 走静态变换（{@link #getChildStaticTransformation}）；</li>
 *   <li>根据子 View 到中心点的水平偏移距离，应用绕 Y 轴的旋转效果（3D 翻转），
 *       中心 Item 不翻转，两侧 Item 根据位移大小最多旋转 maxDistance 度。</li>
 * </ol>
 */
public class GalleryFlow extends Gallery {

	/** Gallery 内容区的水平中心点，在 onSizeChanged 中计算 */
	private int centerX;
	/** 透视变换辅助相机，复用 save/restore */
	private Camera mCamera = new Camera();
	/** 最大旋转角度（度），超出后固定旋转到 ±maxDistance */
	private int maxDistance = 60;
	/** 接近中心时叠加的 Z 轴基础偏移 */
	private int maxZoom = -300;
	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without this, Gallery never calls getChildStaticTransformation, so no child is rotated.
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * 对单个 ImageView 应用 3D 翻转变换。
	 * <p>
	 * 变换用的 Matrix 是复用的 {@code transformation.getMatrix()}，
	 * 每次都先 Camera.save()，算完后 restore()。
	 * <p>
	 * 算法：
	 * <ul>
	 *   <li>先在 Z 轴上 translate 100；</li>
	 *   <li>若 {@code Math.abs(rotationAngle) < maxDistance} 则再叠加
	 *       {@code maxZoom + rotation * 1.5} 的 Z 偏移，使越靠近中心的 Item 越大；</li>
	 *   <li>{@code camera.rotateY(rotationAngle)} 绕 Y 轴旋转；</li>
	 *   <li>将旋转后的矩阵前/后平移实现围绕视图中心旋转。</li>
	 * </ul>
	 *
	 * @param imageView 待变换子视图
	 * @param t 复用的变换对象
	 * @param rotationAngle 绕 Y 轴的旋转角度（度），正负由子 View 在中心左还是右决定
	 */
	private void transformView(ImageView imageView, Transformation t, int rotationAngle) {
		// save and restore keep one child's translate and rotate from building up on the next
		// child.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		
		// Uses layout params, so children need explicit pixel sizes for the pivot to land at their
		// centre.
		final int imageHeight = imageView.getLayoutParams().height;
		final int imageWidth = imageView.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);
		
		mCamera.translate(0.0f, 0.0f, 100.0f);
		
		// As the angle of the view gets less, zoom in
		if (rotation < maxDistance) {
			// Example: rotation 0 gives -300, so the total Z is -200 and the item is largest;
			// rotation 40 gives -240, total -140. At 60 or more, only the +100 applies.
			float zoomAmount = (float) (maxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}
		
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// The pre and post translations put the rotation pivot at the image centre, e.g. (100, 75)
		// for a 200x150 image, with integer halves.
		imageMatrix.preTranslate(-(imageWidth/2), -(imageHeight/2));
		imageMatrix.postTranslate((imageWidth/2), (imageHeight/2));
		mCamera.restore();
	}

	/**
	 * 静态变换回调入口：{@link Gallery#getChildStaticTransformation} 在子 View 绘制前被调用，
	 * 返回 true 表示本次变换需要应用。
	 * <p>
	 * 计算策略：取子 View 视觉中心 {@code imageCenter}，与 Gallery 自身中心 centerX 做差，
	 * 除以 Item 宽度得到归一化偏离度，乘以 maxDistance 得到旋转角度；
	 * 超出绝对值阈值时 clamp 到 [-maxDistance, maxDistance]。
	 *
	 * @param child 当前正在绘制的子 View（期望是 ImageView）
	 * @param transformation 复用的 Transformation 对象
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation transformation)
	{
		final int imageWidth = child.getWidth();
		// Child centre in the gallery's coordinates, compared with centerX.
		final int imageCenter = child.getLeft() + (child.getWidth() / 2);
		int rotationAngle;
		
		transformation.clear();			
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		
		// If it's on the center, no rotation
		if (imageCenter == centerX)
		{				
			// Every child is cast to ImageView; any other child type throws ClassCastException.
			transformView((ImageView)child, transformation, 0);
		}
		else
		{					
			// Work out the percentage of the rotation to use first
			rotationAngle = (int)
			(
				(float)(centerX - imageCenter) /
				(float)imageWidth * maxDistance
			);
			
			// Set the max rotation angle
			if (Math.abs(rotationAngle) > maxDistance)
			{
				// Example with width 100 and centre offset +50: 30 degrees. With offset +150: 90,
				// clamped to 60. A child left of centre gets a positive angle. With width 0, the
				// float division gives infinity, the cast gives the int extreme, and this clamps
				// it to ±60.
				rotationAngle = rotationAngle < 0 ? -maxDistance : maxDistance;
			}	
			
			transformView((ImageView)child, transformation, rotationAngle);
		}	
		
		// Returning true makes Gallery apply the matrix to every child it draws.
		return true;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{		
		// centerX stays 0 until the first size change. getWidth() already equals w here.
		centerX = ((getWidth()-getPaddingLeft()-getPaddingRight())/2) + getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}	
}
