/*
 * Provides signed 20.12 fixed point arithmetic on plain ints, where values are scaled by 4096, so
 * 1.0 is 4096 and 0.5 is 2048. The static block derives from that scale how many decimal fraction
 * digits parseFixed keeps. Conversion, multiply, divide and the polynomials round by adding half
 * before shifting or dividing. sqrt also serves atan, and cos reuses sin by moving the angle.
 * Angles for sin, cos and atan are degrees in the same fixed format.
 */
package unnamed;

public abstract class FixedMath
{
    // 20.12 fixed point arithmetic
    private static int shift = 12;
    private static int digitCount = 0;
    private static int one	=	1 << shift;
    private static int half	=	one >> 1;
    private static int digitScale = 1;
    private static final int constShift = 4;
    private static final int pi = 411774 >> (constShift+1);
    private static final int radToDeg = 3754936 >> constShift;
    
    static 
    {
        shift = 12;
    	one	=	1 << shift;
    	half	=	one >> 1;
        digitCount = 0;
        digitScale = 1;
        
        // Counts the decimal digits of one: 4096, 409, 40, 4 gives digitCount 4 and digitScale
        // 10000, so four fraction digits are read.
        for (int i = one; i != 0; i /= 10)
        {
            digitCount++;
            digitScale *= 10;
        }
    }
    
    /**
     * Converts an int into a fixed point number.
     */
    public static int intToFixed(final int x)
    {
        return x << shift;
    }
    
    /**
     * Parses a fixed point number from a string.
     */
    public static int parseFixed(final String s)
    {
        final boolean neg = (s.charAt(0) == '-');
        final int dot = s.indexOf('.');
        
        // Without a dot this stays "-1", and the +1 below turns it into a zero fraction.
        String decStr = "-1";
        int endInt = 0;
        
        if (dot >= 0)
        {
            decStr = s.substring(dot + 1, s.length());
            
            // The fraction is padded or cut to exactly digitCount digits, so "5" reads as 5000
            // ten-thousandths.
            while (decStr.length() < digitCount)
            {
                decStr += "0";
            }
            if (decStr.length() > digitCount)
            {
                decStr = decStr.substring(0, digitCount);
            }
            
            endInt = dot;
        }
        else
        {
            endInt = s.length();
        }
        
        long start = 0;
        // Skips parsing when the integer part is empty, as in ".5" or "-.5"; s must be non-empty
        // because charAt(0) is read first.
        if ((neg ? 1 : 0) != endInt)
        {       
            start = Long.parseLong(s.substring(neg ? 1 : 0, endInt));
        }
        long dec = Long.parseLong(decStr) + 1;

        // Example: "-2.25" gives start 2 and dec 2501, so val = 8192 + 2501*4096/10000 = 8192 +
        // 1024 = 9216, returned as -9216.
        long val = (start << shift) + (dec << shift) / digitScale;
        
        return (int)(neg == true ? -val : val);
    }
    
    /**
     * Converts a fixed point number into an int.
     */
    public static int fixedToInt(final int x)
    {
        // Rounds to nearest with halves going up: 6144 (1.5) gives 2, and -6144 gives -1 because
        // the arithmetic shift floors.
        return (x + half) >> shift;
    }
    
    /** 
     * Multiply two fixed point numbers.
     */
    public static int multiply(final int a, final int b)
    {
        // The long product holds 24 fraction bits before rounding back: 6144 * 8192 (1.5 * 2.0)
        // gives 12288, which is 3.0.
        return (int)(((long)a * b + half) >> shift);
    }
    
    /** 
     * Divide two fixed point numbers.
     */
    public static int divide(final int a, final int b)
    {
        // Pre-scaling the dividend keeps 12 fraction bits in the quotient: 3.0 / 2.0 is ((12288 <<
        // 12) + 2048) / 8192 = 6144; a zero b throws ArithmeticException from the long division.
        long temp = (((long)a << shift));
        temp += half;
        return (int)(temp / b);
    }
    /** 
     * Square root of a fixed point number.
     */
    public static int sqrt(final long a)
    {
        long b,c;
    	
    	if (a < 0)
            throw new ArithmeticException("Bad Input");
    	if (a == 0)
            return 0;
    	
    	// Newton steps on c = a*4096 converge on sqrt(a) in fixed form, with a fixed count of 32:
    	// a = 16384 (4.0) settles at 8192 (2.0).
    	c = (a << shift) + half;
    	b = (a + one) >> 1;
        
        // Newton iterations
        for (int i = 0; i < 32; i++)
        {
            b = (b + (c / b)) >> 1;
        }
        
        if (b < 0)
            throw new ArithmeticException("Overflow");
    	return (int) b;
    }
    
    /**
     * Returns the sine of a fixed point angle in degrees.
     */
    public static int sin(int a)
    {
        // Reduces the angle into [0, 360) and folds it into [-90, 90]: 150 becomes 30, 300 becomes
        // -60, and -30 wraps to 330 and comes back as -30.
        if ((a = a % (360 << shift)) < 0)
        {
            a += 360 << shift;
        }
        
        if (a > (90 << shift))
        {
            if (a <= (270<<shift))
            {
                a = (180 << shift) - a;
            }
            else
            {
                a = -((360 << shift) - a);
            }
        }
        
        // A is the angle over 90, from -1.0 to 1.0, and the odd polynomial is evaluated in Horner
        // form on A2 = A*A.
        final int A = a / 90;
        final int A2 = (A * A + half) >> shift;
        
        a = (((((-286 >> constShift) * A2 + half) >> shift) + (5209 >> constShift)) * A2 + half) >> shift;
        a = (((a - (42331 >> constShift)) * A2 + half) >> shift);
        a = (((a + (102944 >> constShift)) * A) + half) >> shift;
        
        return a;
    }    

    /**
     * Returns the cosine of a fixed point angle in degrees.
     */
    public static int cos(final int a)
    {
        return sin(a + (90 << shift));
    }
    
    /**
     * Returns the arctangent of a fixed point number in degrees.
     */
    public static int atan(final long a)
    {
    	long a2 = (a * a + half) >> shift ;
        // d = a / sqrt(1 + a*a) maps any slope into [-1, 1]; its magnitude goes through a
        // polynomial times sqrt(1 - d), is subtracted from half the pi constant, gets its sign
        // back and is scaled by radToDeg.
        long s = FixedMath.sqrt(one + a2);
        long d = (int)(((a << shift) + half) / s) ;
        boolean negativeNum = false ;
        if (d < 0)
        {
            d = -d ;
            negativeNum = true ;
        }
        
        // sqrt(one - d) below needs d at most one; larger values throw.
        if (d > one)
        {
            throw new ArithmeticException("Bad Input");
        }
        
        long b = (((((((((567 >> constShift) * d + half) >> shift) - (2343 >> constShift)) * d + half) >> shift) + (5549 >> constShift)) * d + half) >> shift);
        b = (((b - (14033 >> constShift)) * d + half) >> shift) + (102943 >> constShift);

    	s = FixedMath.sqrt(one - d);
    	s = ((pi >> 1) - (((b * s) + half) >> shift));
        b = (int) (negativeNum == true ? -s : s) ;
        b = (((b * radToDeg) + half) >> shift) ;
    	return (int) (b);

    }
}
