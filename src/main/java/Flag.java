/**
 * Defines 32 constants, one for each bit of an int, each holding its mask from 1 up to the sign
 * bit. The constructor stores the mask multiplied by a constant, and getCode, getId, getSlot and
 * getKey all return it through the same second multiplier, so the four accessors always agree.
 * Only getCode wraps runtime errors with NodeFactory.wrapError.
 */
public class Flag implements Keyed {

   public static final Flag BIT_27;
   public static final Flag BIT_1;
   static final Flag BIT_19;
   public static final Flag BIT_3;
   static final Flag BIT_4;
   static final Flag BIT_7;
   static final Flag BIT_6;
   public static final Flag BIT_2;
   static final Flag BIT_5;
   static final Flag BIT_9;
   public static final Flag BIT_10;
   public static final Flag BIT_11;
   public static final Flag BIT_0;
   static final Flag BIT_13;
   public static final Flag BIT_8;
   static final Flag BIT_15;
   public static final Flag BIT_16;
   static final Flag BIT_17;
   static final Flag BIT_18;
   public static final Flag BIT_25;
   static final Flag BIT_20;
   static final Flag BIT_21;
   static final Flag BIT_22;
   static final Flag BIT_14;
   static final Flag BIT_24;
   static final Flag BIT_12;
   static final Flag BIT_26;
   final int bitValue;
   static final Flag BIT_28;
   public static final Flag BIT_29;
   static final Flag BIT_23;
   public static final Flag BIT_30;
   static final Flag BIT_31;


   static {
      // Each constant gets the mask 2^n for its bit n, BIT_6 = 64 for example.
      BIT_0 = new Flag(1);
      BIT_1 = new Flag(2);
      BIT_2 = new Flag(4);
      BIT_3 = new Flag(8);
      BIT_4 = new Flag(16);
      BIT_5 = new Flag(32);
      BIT_6 = new Flag(64, true);
      BIT_7 = new Flag(128);
      BIT_8 = new Flag(256, true);
      BIT_9 = new Flag(512);
      BIT_10 = new Flag(1024);
      BIT_11 = new Flag(2048);
      BIT_12 = new Flag(4096);
      BIT_13 = new Flag(8192);
      BIT_14 = new Flag(16384);
      BIT_15 = new Flag(32768);
      BIT_16 = new Flag(65536);
      BIT_17 = new Flag(131072);
      BIT_18 = new Flag(262144);
      BIT_19 = new Flag(524288);
      BIT_20 = new Flag(1048576);
      BIT_21 = new Flag(2097152);
      BIT_22 = new Flag(4194304);
      BIT_23 = new Flag(8388608);
      BIT_24 = new Flag(16777216);
      BIT_25 = new Flag(33554432);
      BIT_26 = new Flag(67108864, true);
      BIT_27 = new Flag(134217728);
      BIT_28 = new Flag(268435456);
      BIT_29 = new Flag(536870912, true);
      BIT_30 = new Flag(1073741824, true);
      // Written as -2147483647 - 1 because the literal 2147483648 does not fit an int; the value
      // is Integer.MIN_VALUE, the mask of bit 31.
      BIT_31 = new Flag(-2147483647 - 1);
   }

   /**
    * Delegates with false as the second argument.
    */
   Flag(int value) {
      this(value, false);
   }

   @Override
   public int getCode(int check) {
      try {
         return this.bitValue * -499583603;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wo.ab(" + ')');
      }
   }

   @Override
   public int getId() {
      return this.bitValue * -499583603;
   }

   Flag(int value, boolean enabled) {
      // The product wraps in 32-bit int arithmetic, so the stored field is not the mask itself.
      this.bitValue = value * -820619963;
   }

   @Override
   public int getSlot() {
      return this.bitValue * -499583603;
   }

   @Override
   public int getKey() {
      return this.bitValue * -499583603;
   }
}
