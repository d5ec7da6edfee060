/**
 * A cubic polynomial in power form, cubic t^3 + quadratic t^2 + linear t + constant, for t from
 * 0 to 1 (see LockedSlot.computeSplineCoeffs).
 */
public class CubicCurve {
   float cubic;
   float quadratic;
   float linear;
   float constant;

   /** The value at t. */
   float valueAt(float t) {
      // Horner form: three multiplies and adds instead of computing powers of t.
      return ((this.cubic * t + this.quadratic) * t + this.linear) * t + this.constant;
   }
}
