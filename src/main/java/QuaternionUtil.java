/**
 * Builds an axis-angle rotation quaternion; the class has only static members and its constructor
 * throws.
 */
public class QuaternionUtil {
   public static final int VALUE_49 = 49;
   static final int BIT_2 = 2;
   static final int BIT_1 = 1;
   static final int BIT_32 = 32;
   static final int BIT_128 = 128;
   static final int BIT_256 = 256;
   static final int BIT_16 = 16;

   public static void setRotation(Quaternion rotation, float axisX, float axisY, float axisZ, float angle) {
      if(rotation == null) {
         rotation.setComponents(axisX, axisX, axisX, axisX);
      }

      // Uses the half angle: angle π gives sin 1, cos 0. The result is a unit quaternion only for
      // a unit-length axis.
      float sin = (float)Math.sin((double)(0.5F * angle));
      float cos = (float)Math.cos((double)(0.5F * angle));
      rotation.x = axisX * sin;
      rotation.y = axisY * sin;
      rotation.z = sin * axisZ;
      rotation.w = cos;
   }

   QuaternionUtil() throws Throwable {
      throw new Error();
   }
}
