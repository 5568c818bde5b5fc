/*
 * Supplies the fixed sizes, shape, animation tween and default colors for drawing a
 * pull-to-refresh indicator. The static block sets the constants once, and the getters on the
 * single INSTANCE read them back. colors() looks up a theme value through the composer on every
 * call and uses it for any color left to default.
 */
package com.alvarix.pull_refresh;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import be.a_2;

import j0.h_2;
import j0.i_2;

import app.scaffold.y0_2;
import app.scaffold.z0_2;

import x.e0_2;
import x.y1_2;

public final class PullRefreshIndicatorDefaults {
   public static final int $stable = 0;
   public static final int CROSSFADE_DURATION_MS = 100;
   /**
    * Set together with the other private floats in the static block; each getter returns its raw
    * number unchanged.
    */
   private static final float IndicatorSize;
   public static final PullRefreshIndicatorDefaults INSTANCE = new PullRefreshIndicatorDefaults();
   public static final float MAX_ALPHA = 1.0F;
   public static final float MAX_PROGRESS_ARC = 0.8F;
   public static final float MIN_ALPHA = 0.3F;
   public static final float POSITION_THRESHOLD = 0.5F;
   private static final y1_2 AlphaTween;
   private static final float ArcRadius;
   private static final float ArrowHeight;
   private static final float ArrowWidth;
   private static final float Elevation;
   private static final h_2 SpinnerShape;
   private static final float StrokeWidth;
   private static final int ALPHA_TWEEN_DURATION_MILLIS = 300;

   static {
      IndicatorSize = 40;
      SpinnerShape = (h_2)i_2.a;
      ArcRadius = 7.5F;
      StrokeWidth = 2.5F;
      ArrowWidth = 10;
      ArrowHeight = 5;
      Elevation = 6;
      // The 300 here is a literal separate from ALPHA_TWEEN_DURATION_MILLIS, so editing that
      // constant does not change this tween.
      AlphaTween = (y1_2)a_2.M(300, 0, e0_2.c, 2);
   }

   /**
    * The b0 call with its key and the closing r(false) call bracket the body, so any added return
    * must still pass through r(false). For defaults = 3 both colors come from the theme and the
    * arguments are ignored. For defaults = 2 backgroundColor is used as passed and only the
    * content color is replaced.
    */
   public final PullRefreshIndicatorColors colors_dgg9oW8(long backgroundColor, long contentColor, Composer composer, int changed, int defaults) {
      ComposerImpl composerImpl = (ComposerImpl)composer;
      composerImpl.b0(1138855063);
      // Bits in defaults mark the colors that fall back to the theme.
      long resolvedBackground = backgroundColor;
      if ((defaults & 1) != 0) {
         // Both fallbacks read the same y0_2 from the composer, taking field p for the background
         // and q for the content.
         resolvedBackground = ((y0_2)composerImpl.l(z0_2.a)).p;
      }

      long resolvedContent = contentColor;
      if ((defaults & 2) != 0) {
         resolvedContent = ((y0_2)composerImpl.l(z0_2.a)).q;
      }

      PullRefreshIndicatorColors colors = new PullRefreshIndicatorColors(resolvedBackground, resolvedContent, null);
      composerImpl.r(false);
      return colors;
   }

   private PullRefreshIndicatorDefaults() {
   }

   public final y1_2 getAlphaTween() {
      return AlphaTween;
   }

   public final float getArcRadius_D9Ej5fM() {
      return ArcRadius;
   }

   public final float getArrowHeight_D9Ej5fM() {
      return ArrowHeight;
   }

   public final float getArrowWidth_D9Ej5fM() {
      return ArrowWidth;
   }

   public final float getElevation_D9Ej5fM() {
      return Elevation;
   }

   public final float getIndicatorSize_D9Ej5fM() {
      return IndicatorSize;
   }

   public final h_2 getSpinnerShape() {
      return SpinnerShape;
   }

   public final float getStrokeWidth_D9Ej5fM() {
      return StrokeWidth;
   }
}
