package app.stats.math;

import app.stats.engine.core.Cancellation;

/**
 * A class containing several static methods implementing 
 * standard mathematical special functions.
 */
public final class SpecialFunctions {
  
  // Machine precision components.
  private static final double ULP_ONE = Math.ulp(1.0);
  private static final double TOLERANCE = ULP_ONE*10.0;
  
  // Convergence tolerance of the continued fraction for the 
  // regularized incomplete beta function.
  private static final double HALF_ULP = Math.pow(2.0, -53.0);
  
  /**
   * Internal evaluation routine for the error function, for 
   * a floating point value and an indicator of which of the 
   * two error functions is to be evaluated. (The same
   * internal routine is used to evaluate both.)
   * @param x A floating point value
   * @param complement A flag set <pre>true</pre> to compute
   * the complementary error function, or <pre>false</pre> to
   * compute the error function.
   * @return If <pre>complement</pre> is <pre>true</pre>,
   * this function returns the complementary error 
   * function evaluated at <pre>x</pre>; otherwise, this function
   * returns the error function evaluated at <pre>x</pre>.
   */
  private static final double erfImpl(double x, boolean complement) {
    double p;
    double q;
    
    // Special case: negative values.
    if (x < 0.0) {
      if (complement) { 
        // Uses erfc(x) = 2 - erfc(-x). Between -0.5 and 0 it switches to 1 + erf(-x), because the
        // near-zero erf path is exact there and avoids cancellation. Passing !complement here
        // means erf is evaluated.
        if (x < -0.5) { return 2.0 - erfImpl(-x, true); }
        return 1.0 + erfImpl(-x, ! complement); 
      }
      else { return -erfImpl(-x, false); }
    }
    
    // |x| < 0.5.
    if (x < 0.5) {
      if (x < 1.0E-10) { // *Very* tiny; treat separately.
        // For tiny x, erf(x) is 2x/sqrt(pi). The constant 2/sqrt(pi) = 1.1283791670955126 is split
        // as 1.125 + 0.0033791670955125737, so the large part of the product is exact.
        p = x*0.0033791670955125737;
        q = p + x*1.1250000000000000;
      }
      else { // Rational approximation around 0.
        p = Polynomial.evaluatePolynomial(x, Coefficients.erfNumerator);
        q = Polynomial.evaluatePolynomial(x, Coefficients.erfDenominator);
        
        // Only the small correction comes from the rational function. The leading 1.125x is added
        // separately, as in the tiny case above.
        p = p*x/q;
        q = p + x*1.1250000000000000;
      }
      return complement ? 1.0 - q : q;
    }
    
    // In the interval [0.5, 110), evaluate one of several possible
    // rational approximations to the complementary error function.
    if (x < 110.0) { 
      double t;
      double c;
      if (x < 0.75) { // [0.5, 0.75)
        t = x - 0.5;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt0_5)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt0_5);
        c = 0.3440242111682892;
      }
      else if (x < 1.25) { // [0.75, 1.25)
        t = x - 0.75;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt0_75)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt0_75);
        c = 0.4199909269809723;
      }
      else if (x < 2.25) { // [1.25, 2.25)
        t = x - 1.25;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt1_25)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt1_25);
        c = 0.48986250162124634;
      }
      else if (x <  3.5) { // [2.25, 3.5)
        t = x - 2.25;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt2_25)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt2_25);
        c = 0.5317370891571045;
      }
      else if (x < 5.25) { // [3.5, 5.25)
        t = x - 3.5;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt3_5)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt3_5);
        c = 0.5489973425865173;
      }
      else if (x <    8.0) { // [5.25, 8)
        t = x - 5.25;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt5_25)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt5_25);
        c = 0.5571740865707397;
      }
      else if (x < 11.5) { // [8, 11.5)
        t = x - 8.0;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt8)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt8);
        c = 0.5609807968139648;
      }
      else if (x <  17.0) { // [11.5, 17)
        t = x - 11.5;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt11_5)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt11_5);
        c = 0.5626493692398071;
      }
      else if (x <  24.0) { // [17, 24)
        t = x - 17.0;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt17)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt17);
        c = 0.5634598135948181;
      }
      else if (x < 38.0) { // [24, 38)
        t = x - 24.0;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt24)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt24);
        c = 0.5638477802276611;
      }
      else if (x < 60.0) { // [38, 60)
        t = x - 38.0;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt38)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt38);
        c = 0.5640528202056885;
      }
      else if (x < 85.0) { // [60, 85)
        t = x - 60.0;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt60)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt60);
        c = 0.5641309022903442;
      }
      else { // [85, 110)
        t = x - 85.0;
        q = Polynomial.evaluatePolynomial(t, Coefficients.erfcNumeratorAt85)/
            Polynomial.evaluatePolynomial(t, Coefficients.erfcDenominatorAt85);
        c = 0.5641584396362305;
      }
      // In every interval, erfc(x) is exp(-x^2)/x times (c + q): c is the fixed leading constant
      // of that interval, and q is the fitted correction in t = x - start.
      p = Numeric.exp(-x*x)/x;
      p = c*p + p*q;
      return complement ? p : 1.0 - p;
    }
    
    // x >= 110.0: the result is saturated.
    return complement ? 0.0 : 1.0;  
  }
  
  /**
   * Internal evaluation routine for the inverse error function
   * and the inverse complementary error function.
   * @param q The argument of the inverse error function, in
   * the interval (0, 1).
   * @param r The quantity <em>1 - q</em>.
   * @param sign The sign applied to the result.
   * @return The signed result of the inverse error function.
   */
  private static final double erfInvTail(double q, double r, double sign) {
    double s;
    double t;
    // Central region, used when q <= 0.5. The rational approximation is taken in q itself.
    if (q <= 0.5) {
        t = (10.0 + q) * q;
        s = Polynomial.evaluatePolynomial(q, Coefficients.erfInvNumerator)/
            Polynomial.evaluatePolynomial(q, Coefficients.erfInvDenominator);
        s = 0.08913147449493408*t + t*s;
    } 
    else if (r >= 0.25) {
        // The inner intermediate range uses t = sqrt(-2 ln r). It is reached only when q > 0.5 and
        // r >= 0.25.
        double r2 = r - 0.25; /* translated argument "r" */
        t = Numeric.sqrt(-2.0*Numeric.log(r));
        s = 2.249481201171875+Polynomial.evaluatePolynomial(r2, Coefficients.erfInvLogNumerator)/
            Polynomial.evaluatePolynomial(r2, Coefficients.erfInvLogDenominator);
        s = t/s;
    } 
    else {
        // Far tail. t = sqrt(-ln r) grows slowly as r falls, so the subintervals cut at t = 3, 6,
        // 18 and 44 cover r down to the smallest doubles.
        t = Numeric.sqrt(-Numeric.log(r));
        if(t < 3) {
            s = Polynomial.evaluatePolynomial(t-1.125, Coefficients.erfInvTailNumeratorAt1_125)/
                Polynomial.evaluatePolynomial(t-1.125, Coefficients.erfInvTailDenominatorAt1_125);
            s = 0.807220458984375*t + s*t;
        } 
        else if(t < 6) {
            s = Polynomial.evaluatePolynomial(t-3., Coefficients.erfInvTailNumeratorAt3)/
                Polynomial.evaluatePolynomial(t-3., Coefficients.erfInvTailDenominatorAt3);
            s = 0.9399557113647461*t + s*t;
        } 
        else if(t < 18) {
            s = Polynomial.evaluatePolynomial(t-6., Coefficients.erfInvTailNumeratorAt6);
            s = s/Polynomial.evaluatePolynomial(t-6., Coefficients.erfInvTailDenominatorAt6);
            s = 0.9836282730102539*t + s*t;
        } 
        else if(t < 44) {
            s = Polynomial.evaluatePolynomial(t-18., Coefficients.erfInvTailNumeratorAt18);
            s = s/Polynomial.evaluatePolynomial(t-18., Coefficients.erfInvTailDenominatorAt18);
            s = 0.9971456527709961*t + s*t;
        } 
        else {
            s = Polynomial.evaluatePolynomial(t-44., Coefficients.erfInvTailNumeratorAt44);
            s = s/Polynomial.evaluatePolynomial(t-44., Coefficients.erfInvTailDenominatorAt44);
            s = 0.9994134902954102*t + s*t;
        }
    }
    // Every branch computes the magnitude, and the caller's sign is applied only here.
    return sign*s;
  }
  
  /**
   * Compute the gamma function at an integer argument.
   * This method is called from {@link #gamma(double)}, and is 
   * <em>not</em> intended to be called directly.
   */
  private static final double integerGamma(long n) {
    
    // Handle small non-negative values.
    if (n == 0) { return 0.5772156649015329; }
    if (n == 1) { return 1.0; }
    if (n == 2) { return 1.0; }
    if (n == 3) { return 2.0; }
    if (n == 4) { return 6.0; }
    if (n == 5) { return 24.0; }
    if (n == 6) { return 120.0; }
    if (n == 7) { return 720.0; }
    if (n == 8) { return 5040.0; }
    if (n == 9) { return 40320.0; }
    if (n == 10) { return 362880.0; }
    
    // Simple multiplication formula for large positive values.
    if (n >= 11) { return Numeric.factorial(n-1); }
    
    // Recursive computation for negative values.
    if (n <= -1) {
      // Uses Gamma(n) = Gamma(n + 1)/n for negative n, recursing toward zero, with an extra term
      // of sign (-1)^m.
      long m = -n;
      return (m % 2 == 0 ? 1.0 : -1.0)/(Numeric.factorial((double)m)*m) - 
          (1.0/m*integerGamma(n+1)); 
    }
    
    // We shouldn't fall down here.
    return Double.NaN;
  }

  /**
   * Compute the error function, sometimes called the Gauss error 
   * function, over a floating point argument.
   * @param x A floating point argument to the error function.
   * @return The error function over the argument <pre>x</pre>;
   * {@link Double#NaN} for a NaN argument.
   */
  public static final double erf(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x == 0.0) { return 0.0; }
    if (x == Double.POSITIVE_INFINITY) { return 1.0; }
    if (x == Double.NEGATIVE_INFINITY) { return -1.0; }
    return erfImpl(x, false);
  }
  
  /**
   * Compute the incomplete gamma function as the product of the
   * gamma function and {@link #regularizedUpperGamma(double, double)}.
   * @param a A floating point shape parameter.
   * @param x A floating point argument to {@link #regularizedUpperGamma(double, double)}.
   * @return The product <pre>gamma(a)*regularizedUpperGamma(a, x)</pre>.
   */
  public static final double upperIncompleteGamma(double a, double x) {
    return gamma(a)*regularizedUpperGamma(a, x);  
  }
  
  /**
   * Compute the regularized incomplete beta function, using a 
   * continued fraction.
   * @param a The first parameter of the incomplete beta function.
   * @param b The second parameter of the incomplete beta function.
   * @param x A floating point argument to the incomplete beta 
   * function, which is restricted to the domain [0, 1].
   * @return The regularized incomplete beta function <pre>I(a, b, x)</pre>,
   * or {@link Double#NaN} outside the domain.
   */
  public static double regularizedIncompleteBeta(double a, double b, double x) {
    if (Double.isNaN(a)) { return Double.NaN; }
    if (Double.isNaN(b)) { return Double.NaN; }
    if (Double.isNaN(x)) { return Double.NaN; }
    if ((a <= 0.0) || (b <= 0.0)) { return Double.NaN; }
    // Arguments up to 1e-14 outside [0, 1] are accepted as rounding noise, and the next two lines
    // snap them to the endpoint values.
    if (x < -1.0E-14) { return Double.NaN; }
    if (x > 1.00000000000001) { return Double.NaN; }
    if (Numeric.approximatelyEqual(x, 0.0)) { return 0.0; }
    if (Numeric.approximatelyEqual(x, 1.0)) { return 1.0; }
    
    double f;
    if ((x == 0.0) || (x == 1.0)) { f = 0.0; }
    else {
      // Computes x^a (1-x)^b / B(a, b) in logarithms, so large a or b does not overflow the gamma
      // functions or underflow the powers.
      double lf = logGamma(a + b) - logGamma(a) - logGamma(b) + Math.log(x)*a + Math.log(1.0 - x)*b;
      f = Math.exp(lf);
    }
    
    /*
     * When x >= (a + 1)/(a + b + 2), the continued fraction is evaluated
     * with the parameters swapped at 1 - x, and the result is reflected.
     */
    boolean flipped = x >= (a + 1.0)/(a + b + 2.0);
    if (flipped) { 
      double q = a;
      a = b;
      b = q;
      x = 1.0 - x;
    }

    // A Lentz floor far below any meaningful value: the smallest subnormal divided by 2^-53 is
    // 2^-1021, about 4.45e-308. Every denominator smaller than this in magnitude is replaced by
    // it, so the recurrences never divide by zero.
    double tiny = Math.nextUp(0.0)/HALF_ULP;
    double p = a + b;
    double q = a + 1.0;
    double mmm = a - 1.0;
    double z = 1.0 - p*x/q;
    double i = 1.0/(Math.abs(z) < tiny ? tiny : z);
    double h = 1.0;
    double d = i;
    
    // Modified Lentz evaluation of the continued fraction.
    double a2m = 2.0;
    // The loop is capped at 50000 steps. If it has not converged by then, the last convergent is
    // used. A cancellation request returns NaN.
    for (int m = 1; m <= 50000; m += 1,a2m += 2) {
      if (Cancellation.isCancelled()) { return Double.NaN; }
      double mm = m;
      double a2mm = a + a2m;
      // Even-step coefficient of the fraction: m(b - m)x / ((a + 2m - 1)(a + 2m)). Here mmm + a2m
      // equals a + 2m - 1.
      double mma = (b - mm)*mm*x/((mmm + a2m)*a2mm);
      double lz = d*mma + 1.0;
      if (Math.abs(lz) < tiny) {
        lz = tiny;
      }
      double rz = mma/h + 1.0;
      if (Math.abs(rz) < tiny) {
        rz = tiny;
      }
      double lr = 1.0/lz;
      double rr = i*(lr*rz);
      // Odd-step coefficient: -(a + m)(a + b + m)x / ((a + 2m)(a + 2m + 1)). Here q + a2m equals a
      // + 2m + 1.
      mma = -(a + mm)*(p + mm)*x/(a2mm*(q + a2m));
      lz = lr*mma + 1.0;
      if (Math.abs(lz) < tiny) {
        lz = tiny;
      }
      h = mma/rz + 1.0;
      if (Math.abs(h) < tiny) {
        h = tiny;
      }
      d = 1.0/lz;
      double delta = d*h;
      i = rr*delta;
      // Converged once a full step changes the value by no more than 2^-53 relative.
      if (Math.abs(delta - 1.0) <= HALF_ULP) { 
        break;
      }
    }
    
    // The fraction still has to be scaled by the prefactor and divided by a, where a is the
    // parameter after any swap.
    h = f*i/a;
    return flipped ? 1.0 - h : h;
  }
  
  /**
   * Compute the inverse error function over a floating point argument.
   * <pre>
   *   erfInv(erf(x))  = x
   *   erf(erfInv(x))  = x
   * </pre> 
   * @param x A floating point argument to the inverse error 
   * function.  This is a value in the interval [-1, +1].
   * @return The inverse error function over the argument <pre>x</pre>;
   * infinite values are returned for arguments at or beyond +/-1.
   */
  public static final double erfInv(double x) {
    if (x == 0.0) { return 0.0; }
    // erf only reaches +/-1 in the limit, so arguments at or beyond them map to infinities.
    if (x >= 1.0) { return Double.POSITIVE_INFINITY; }
    if (x <= -1.0) { return Double.NEGATIVE_INFINITY; }

    // Work with the absolute value of x.
    final double q, r;
    final double sign;
    if (x < 0.0) { sign = -1.0; q = -x; r = 1.0 - q; }
    else { sign = 1.0; q = x; r = 1.0 - q; }
    
    // Call upon the auxiliary method to do the actual work.
    double s = erfInvTail(q, r, sign);
    return s;
  }

  /**
   * Compute the incomplete gamma function as the product of the
   * gamma function and {@link #regularizedLowerGamma(double, double)}.
   * @param a A floating point shape parameter.
   * @param x A floating point argument to {@link #regularizedLowerGamma(double, double)}.
   * @return The product <pre>gamma(a)*regularizedLowerGamma(a, x)</pre>.
   */
  public static final double lowerIncompleteGamma(double a, double x) {
    return gamma(a)*regularizedLowerGamma(a, x);  
  }
  
  /**
   * Compute the complementary error function, for a floating 
   * point argument.
   * @param x A floating point argument to the complementary error 
   * function.
   * @return The complementary error function over the argument 
   * <pre>x</pre>; {@link Double#NaN} for a NaN argument.
   */
  public static final double erfc(double x) { 
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x == 0.0) { return 1.0; }
    if (x == Double.POSITIVE_INFINITY) { return 0.0; }
    if (x == Double.NEGATIVE_INFINITY) { return 2.0; }
    return erfImpl(x, true);
  }
  
  /**
   * Compute a real branch of the Lambert W function.
   * <p>
   * Only the branches 0 and -1 are supported; any other branch
   * yields {@link Double#NaN}.
   * </p>
   * @param x A floating point argument to the Lambert W function.
   * @param w The branch of the Lambert W function, 0 or -1.
   * @return The Lambert W function over the arguments <pre>x</pre>
   * and <pre>w</pre>.
   */
  public static final double lambertW(double x, double w) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (Double.isNaN(w)) { return Double.NaN; }
    // The branch is matched with a tolerance of 1e-14 rather than exact equality.
    if (Math.abs(w) <= 1.0E-14) { return lambertW0(x); }
    if (Math.abs(w + 1.0) <= 1.0E-14) { return lambertWMinus1(x); }
    return Double.NaN;
  }
  
  /**
   * Compute the inverse complementary error function over a 
   * floating point argument.
   * <pre>
   *   erfcInv(erfc(x))  = x
   *   erfc(erfcInv(x))  = x
   * </pre> 
   * @param x A floating point argument to the inverse complementary 
   * error function, a value in the interval [0, 2].
   * @return The inverse complementary error function over the
   * argument <pre>x</pre>; infinite values are returned for arguments
   * at or beyond the ends of the interval.
   */
  public static final double erfcInv(double x) {
    if (x <= 0.0) { return Double.POSITIVE_INFINITY; }
    if (x >= 2.0) { return Double.NEGATIVE_INFINITY; }

    // Reflect arguments above 1.
    final double q, r;
    final double sign;
    // erfc(-y) = 2 - erfc(y). Arguments above 1 are reflected into (0, 1) and the sign of the
    // result is flipped.
    if (x > 1.0) { q = 2.0 - x; r = 1.0 - q; sign = -1.0; }
    else { r = 1.0 - x; q = x; sign = 1.0; }
    
    // Call upon the auxiliary method to do the actual work.
    double s = erfInvTail(r, q, sign);
    return s;
  }
  
  /**
   * Compute the digamma function, the logarithmic derivative of
   * the gamma function.
   * @param x A floating point argument.
   * @return The digamma function over the argument <pre>x</pre>;
   * {@link Double#NaN} at non-positive integers.
   */
  public static final double digamma(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x == Double.NEGATIVE_INFINITY) { return Double.NaN; }
    double result = 0.0;
    if ((x <= 0.0) && Numeric.isInteger(x)) { return Double.NaN; }
    
    // Reflection formula for negative arguments.
    if (x < 0.0) {
      // Reflection psi(x) = psi(1 - x) - pi cot(pi x), written with tan(-pi x).
      return digamma(1.0 - x) + Math.PI/Math.tan(x*-Math.PI);
    }
    
    // Series for small arguments.
    if (x <= 1.0E-6) {
      // Two terms of the expansion at 0: -gamma - 1/x + (pi^2/6)x. 1.6449340668482264 is pi^2/6.
      return -0.5772156649015329 - 1.0/x + x*1.6449340668482264;
    }
    
    // Shift the argument upward with the recurrence relation.
    for (; x < 12.0; x += 1.0) {
      if (Cancellation.isCancelled()) { return Double.NaN; }
      result -= 1.0/x;
    }
    
    // Asymptotic expansion.
    if (x >= 12.0) {
      double inv = 1.0/x;
      double t = result + (Math.log(x) - 0.5*inv);
      double invSq = inv*inv;
      // Asymptotic series in 1/x^2 with coefficients 1/12, 1/120, 1/252, 1/240 and 1/132.
      result = t - invSq*(0.08333333333333333 - (0.008333333333333333
          - (0.003968253968253968 - (0.004166666666666667 - 0.007575757575757576*invSq)*invSq)*invSq)*invSq);
    }
    return result;
  }
  
  /**
   * Compute the beta function with two arguments.
   * @param a The first parameter to the two-argument beta function.
   * @param b The second parameter to the two-argument beta function.
   * @return The beta function <pre>B(a, b)</pre>, or {@link Double#NaN}
   * for non-positive or NaN arguments.
   */
  public static double beta(double a, double b) {
    if (Double.isNaN(a)) { return Double.NaN; }
    if (Double.isNaN(b)) { return Double.NaN; }
    if ((a <= 0.0) || (b <= 0.0)) { return Double.NaN; }
    // Parameters above 99 are computed through logBeta rather than a product of gamma values.
    if ((a > 99.0) || (b > 99.0)) { return Math.exp(logBeta(a, b)); }
    return gamma(a)*gamma(b)/gamma(a + b); 
  }
  
  /**
   * Compute the (non-regularized) incomplete beta function.
   * <p>
   * Closed forms are used for near-zero and integer parameters;
   * otherwise the result is the regularized incomplete beta 
   * function multiplied by the beta function.
   * </p>
   * @param a The first parameter of the incomplete beta function.
   * @param b The second parameter of the incomplete beta function.
   * @param x A floating point argument, restricted to [0, 1].
   * @return The incomplete beta function <pre>B(a, b, x)</pre>.
   */
  public static double incompleteBeta(double a, double b, double x) {
    if (Double.isNaN(a)) { return Double.NaN; }
    if (Double.isNaN(b)) { return Double.NaN; }
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x < -1.0E-14) { return Double.NaN; }
    if (x > 1.00000000000001) { return Double.NaN; }
    if ((a <= 0.0) || (b <= 0.0)) { return Double.NaN; }
    if (Numeric.approximatelyEqual(x, 0.0)) { return 0.0; }
    // At x = 1 the incomplete beta equals the complete beta function.
    if (Numeric.approximatelyEqual(x, 1.0)) { return beta(a, b); }
    
    boolean aZero = Numeric.approximatelyEqual(a, 0.0);
    boolean bZero = Numeric.approximatelyEqual(b, 0.0);
    boolean aInteger = Numeric.isInteger(a);
    boolean bInteger = Numeric.isInteger(b);
    long bInt = 0L;
    long aInt;
    if (aInteger) {
      aInt = (long)Numeric.nearestInteger(a);
    }
    else {
      aInt = 0L;
    }
    if (bInteger) {
      bInt = (long)Numeric.nearestInteger(b);
    }
    
    // Closed forms for zero parameters. These are reached only if approximatelyEqual treats values
    // as zero while the positivity check above has passed.
    if (aZero && bZero) {
      return Math.log(x/(1.0 - x));
    }
    
    if (aZero && bInteger) {
      if (bInt >= 1L) {
        if (bInt == 1L) { return Math.log(x); }
        if (bInt == 2L) { return Math.log(x) + x; }
        double sum = Math.log(x);
        for (long k = 1L; k <= bInt - 1L; k += 1L) {
          double kd = k;
          sum -= Numeric.binomial(bInt - 1L, k)*Math.pow(-1.0, kd)*(Math.pow(x, kd)/kd);
        }
        return sum;
      }
      if (bInt <= -1L) {
        if (bInt == -1L) {
          double y = 1.0 - x;
          return Math.log(x/y) + 1.0/y - 1.0;
        }
        if (bInt == -2L) {
          return Math.log(x/(1.0 - x)) - 1.0/x - 1.0/(2.0*x*x);
        }
        double sum = -Math.log(x/(1.0 - x));
        for (long k = 1L; k <= -bInt - 1L; k += 1L) {
          double kd = k;
          sum -= Math.pow(x, -k)/kd;
        }
        return sum;
      }
    }
    
    if (aInteger && bZero) {
      if (aInt >= 1L) {
        if (aInt == 1L) { return -Math.log(1.0 - x); }
        if (aInt == 2L) { return -Math.log(1.0 - x) - x; }
        double sum = -Math.log(1.0 - x);
        for (long k = 1L; k <= aInt - 1L; k += 1L) {
          double kd = k;
          sum -= Math.pow(x, kd)/kd;
        }
        return sum;
      }
      if (aInt <= -1L) {
        if (aInt == -1L) {
          return Math.log(x/(1.0 - x)) - 1.0/x;
        }
        double y = 1.0 - x;
        double sum = -Math.log(x/y);
        long limit = -aInt;
        for (long k = 1L; k <= limit; k += 1L) {
          double kd = k;
          sum += Math.pow(y, -k)/kd;
        }
        for (long k = 1L; k <= limit; k += 1L) {
          double kd = k;
          sum -= Math.pow(Numeric.factorial(k - 1L), 2.0)/kd;
        }
        return sum;
      }
    }
    
    if (aInteger && Numeric.approximatelyEqual(b, 1.0) && aInt <= -1L) {
      double c = -(1L / -aInt);
      double pow = Math.pow(x, aInt);
      return c*pow;
    }
    
    return regularizedIncompleteBeta(a, b, x)*beta(a, b);
  }
  
  /**
   * Compute a regularized incomplete gamma function, by a direct
   * series when <pre>x</pre> is small, otherwise by a continued
   * fraction.
   * @param a A floating point shape parameter.
   * @param x A floating point argument.
   * @return The regularized incomplete gamma function, which is 0 
   * at <pre>x</pre> = 0.
   */
  public static final double regularizedUpperGamma(double a, double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (Double.isNaN(a)) { return Double.NaN; }
  
    // Filter out corner cases.
    if (Numeric.approximatelyEqual(x, 0.0)) { return 0.0; }
    if (Numeric.approximatelyEqual(a, 0.0)) { return 1.0 + expIntegralEi(-x)/0.5772156649015329; }
    if (Numeric.approximatelyEqual(a, 1.0)) { return 1.0 - Math.exp(-x); }
    if (x < 0.0) { return Double.NaN; }
    
    // Simple recursion relation for negative 'a'.
    if (a < 0.0) {
      // Shifts a upward by one until it is non-negative, correcting each step with x^a e^-x / (a
      // Gamma(a)).
      return regularizedUpperGamma(a + 1.0, x) + Math.pow(x, a)*Math.exp(-x)/(a*gamma(a));       
    }
    
    // Compute log of (x^a)*(e^-x)/G(a).
    double s = a;
    double fs = 1.0;
    double lf = Math.log(x)*a - x - logGamma(a);
    
    // Underflow.
    if (lf < -709.782712893384) { return 1.0; }
    
    // Direct sum is best when 'x' is small.
    if ((x <= 1.0) || (x <= a)) {
      double sm = 1.0;
      do { 
        s = s + 1.0; 
        fs = fs*x/s;
        sm = sm + fs;
      } while (fs/sm > 1.0E-15);
      return Math.exp(lf)*sm/a;
    }

    // Otherwise, compute a continued fraction.
    s = 1.0 - a;
    double f1 = x + s + 1.0;
    double f2 = x + 1.0;
    double g1 = f1*x;
    double g2 = x;
    double sA2 = f2/g1;
    int j = 0;
    double sA1 = 1.0;
    double a1, b1;
    double scale;
    do {
      if (Cancellation.isCancelled()) { return Double.NaN; }
      j = j + 1;
      s = s + 1.0;
      f1 = f1 + 2.0;
      double js = j*s;
      a1 = f2*f1 - sA1*js;
      b1 = g1*f1 - g2*js;
      if (b1 != 0.0) {
        double sa = a1/b1;
        scale = Math.abs((sA2 - sa)/sa);
        sA2 = sa;
      }
      else {
        scale = 1.0;
      }
      // Rescale to avoid overflow.
      if (Math.abs(a1) > 4.503599627370496E15) {
        f2 *= 2.220446049250313e-16;
        a1 *= 2.220446049250313e-16;
        g1 *= 2.220446049250313e-16;
        b1 *= 2.220446049250313e-16;
      }
      g2 = g1;
      g1 = b1;
      sA1 = f2;
      f2 = a1;
    }
    while (scale > 1.0E-15);
    return 1.0 - Math.exp(lf)*sA2;
  }
  
  /**
   * Compute the gamma function at a given argument.
   * <p>
   * Integer-valued arguments are handled exactly; all other 
   * arguments use {@link #gammaLanczos(double)}.
   * </p>
   * @param x A floating point argument to the gamma function.
   * @return The gamma function over the argument <pre>x</pre>.
   */
  public static final double gamma(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x == Double.POSITIVE_INFINITY) { return Double.POSITIVE_INFINITY; }
    if (x == Double.NEGATIVE_INFINITY) { return Double.NaN; }
    
    // Special case for integer-valued arguments.
    double absX = Numeric.abs(x);
    // Values within 1e-14 of an integer are sent to the exact factorial table. The sign of x is
    // restored for negative arguments.
    if (Numeric.abs(absX - Math.round(absX)) <= 1.0E-14) {
      long mx = Math.round(absX);
      return integerGamma(x < 0.0 ? -mx : mx);
    }    
    
    // Otherwise use the Lanczos approximation.
    return gammaLanczos(x);
  }
  
  /**
   * Compute a regularized incomplete gamma function through a 
   * continued fraction.
   * @param a A floating point shape parameter.
   * @param x A floating point argument.
   * @return The regularized incomplete gamma function, which is 1 
   * at <pre>x</pre> = 0.
   */
  public static final double regularizedLowerGamma(double a, double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (Double.isNaN(a)) { return Double.NaN; }
    
    // Filter out corner cases.
    if (Numeric.approximatelyEqual(x, 0.0)) { return 1.0; }
    if (Numeric.approximatelyEqual(a, 0.0)) { return -expIntegralEi(-x)/0.5772156649015329; }
    if (Numeric.approximatelyEqual(a, 1.0)) { return Math.exp(-x); }
    if (x < 0.0) { return Double.NaN; }
    
    // Simple recursion relation for negative 'a'.
    if (a < 0.0) {
      // The same upward shift in a as in regularizedUpperGamma, with the correction term
      // subtracted instead of added.
      return regularizedLowerGamma(a + 1.0, x) - Math.pow(x, a)*Math.exp(-x)/(a*gamma(a));       
    }
    
    // Compute log of (x^a)*(e^-x)/G(a).
    double lf = Math.log(x)*a - x - logGamma(a);
    
    // Underflow.
    if (lf < -709.782712893384) { return 0.0; }
    
    // Continued fraction.
    double w = Math.exp(lf);
    double s = 1.0 - a;
    double f1 = x + s + 1.0;
    double f2 = x + 1.0;
    double g1 = f1*x;
    double g2 = x;
    double sA2 = f2/g1;
    double j = 0.0;
    double sA1 = 1.0;
    // Loops until convergence. If cancelled, falls through to NaN.
    while (!Cancellation.isCancelled()) {
      j = j + 1.0;
      s = s + 1.0;
      f1 = f1 + 2.0;
      double js = s*j;
      double a1 = f2*f1 - sA1*js;
      double b1 = g1*f1 - g2*js;
      double sa;
      double scale;
      if (b1 != 0.0) {
        sa = a1/b1;
        scale = Math.abs((sA2 - sa)/sa);
      }
      else {
        // A zero denominator keeps the previous convergent and forces another step.
        sa = sA2;
        scale = 1.0;
      }
      // Rescale to avoid overflow.
      if (Math.abs(a1) > 4.503599627370496E15) {
        f2 *= 2.220446049250313e-16;
        a1 *= 2.220446049250313e-16;
        g1 *= 2.220446049250313e-16;
        b1 *= 2.220446049250313e-16;
      }
      sA1 = f2;
      f2 = a1;
      if (!(scale > 1.0E-15)) {
        // The fraction yields the part that is 1 at x = 0. It is scaled by the prefactor w = x^a
        // e^-x / Gamma(a).
        return sa*w;
      }
      sA2 = sa;
      g2 = g1;
      g1 = b1;
    }
    return Double.NaN;
  }
  
  /**
   * Compute the gamma function at a given argument, calculated
   * via the Lanczos approximation.
   * @param x A floating point argument to the gamma function.
   * @return The gamma function over the argument <pre>x</pre>;
   * {@link Double#NaN} at zero and at negative integers.
   */
  public static final double gammaLanczos(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    
    // Special case for integer-valued arguments.
    double absX = Numeric.abs(x);
    double intX = Math.round(absX);
    if (x > 1.0E-14) {
      if (Numeric.abs(absX - intX) <= 1.0E-14) {
        return Numeric.factorial(intX - 1.0);
      }
    }
    else {
      // Arguments within 1e-14 of zero, and non-positive integers, are poles.
      if (!(x < -1.0E-14)) { return Double.NaN; }
      if (Numeric.abs(absX - intX) <= 1.0E-14) {
        return Double.NaN;
      }
    }
    
    // Reflection formula for the gamma function to reduce the 
    // domain of the problem.
    if (x < 0.5) {
      // Reflection Gamma(x) Gamma(1-x) = pi / sin(pi x) maps x < 0.5 into the region where the
      // Lanczos sum is accurate.
      return Math.PI/(Numeric.sin(x*Math.PI)*gammaLanczos(1.0 - x));
    }
    
    // Lanczos approximation.
    x = x - 1.0;
    double accumA = Coefficients.lanczos[0];
    // Lanczos with g = 7. After the shift x -> x - 1, t = x + g + 1/2.
    double t = 7.0 + x + 0.5;
    for (int i = 1; i < Coefficients.lanczos.length; i++) {
      accumA = accumA + (Coefficients.lanczos[i]/(i + x));
    }
    // This is sqrt(2 pi).
    double accumB = Numeric.sqrt(6.283185307179586);
    accumB = accumB*Numeric.pow(t, x + 0.5)*Numeric.exp(-t);
    return accumB*accumA;
  }
  
  /**
   * Compute the natural logarithm of the absolute value of the 
   * gamma function at a given argument.
   * @param x A floating point argument to the gamma function.
   * A result is computed only for <pre>x</pre> &le; 2.556348E305;
   * above this, {@link Double#NaN} is returned.
   * @return The natural logarithm of the gamma function over the 
   * argument <pre>x</pre>.
   */
  public static double logGamma(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x == Double.POSITIVE_INFINITY) { return Double.POSITIVE_INFINITY; }
    if (x == Double.NEGATIVE_INFINITY) { return Double.NaN; }
    // Above 171 the factorial overflows, so larger integers take Stirling's formula below.
    if (Numeric.isInteger(x) && x <= 171.0) {
      if (x >= 0.0) { return Numeric.log(Math.abs(integerGamma(Math.round(x)))); }
      return Numeric.log(Math.abs(integerGamma(-Math.round(-x))));
    }
    // For large negative x, reflection gives ln|Gamma(x)| = ln(pi) - ln|q sin(pi z)| - ln
    // Gamma(q), where q = -x. z is the distance from q to the nearest integer, so sin(pi z) keeps
    // precision.
    if (x < -34.0) {
      double q = -x;
      double w = logGamma(q);
      double p = Math.floor(q);
      if (Math.abs(p - q) <= 1.0E-14) {
        return Double.NaN;
      }
      double z = q - p;
      if (z > 0.5) {
        z = p + 1.0 - q;
      }
      z = q * Math.sin(z * Math.PI);
      if (Math.abs(z) <= 1.0E-14) {
        return Double.NaN;
      }
      return MathConstants.logPi - Math.log(z) - w;
    }
    // The argument is moved into [2, 3) by recurrence, and the product of the shifts is kept in z.
    // For example, 5.5 becomes 2.5 with z = 4.5 * 3.5 * 2.5.
    if (x < 13.0) {
      double z = 1.0;
      double p = x;
      while (p >= 3.0) {
        p -= 1.0;
        z = z*p;
      }
      // Stepping up from below 2 divides by each p, so p is checked for a pole first.
      while (p < 2.0) {
        if (Math.abs(p) <= 1.0E-14) {
          return Double.NaN;
        }
        z = z/p;
        p = p + 1.0;
      }
      if (z < 0.0) { z = -z; }
      if (p == 2.0) { 
        return Math.log(z); 
      }
      p = p - 2.0;
      double x0 = Polynomial.evaluatePolynomialInclusive(p, Coefficients.logGammaNumerator, 5) * p /
          Polynomial.evaluatePolynomialPrefix(p, Coefficients.logGammaDenominator, 6);
      return Math.log(z) + x0;
    }
    if (x > 2.556348E305) {
      return Double.NaN;
    }
    // Stirling's formula. 0.9189385332046728 is ln(sqrt(2 pi)).
    double q = (x - 0.5)*Math.log(x) - x + 0.9189385332046728;
    // Above 1e8 the 1/(12x) correction is below double precision relative to q.
    if (x > 1.0E8) {
      return q;
    }
    double p = 1.0/(x*x);
    if (x >= 1000.0) {
      // Stirling correction terms 1/12, -1/360 and 1/1260 in powers of 1/x^2.
      q += ((0.0007936507936507937*p
             - 0.002777777777777778)*p
             + 0.08333333333333333)/x;
    }
    else {
      q += Polynomial.evaluatePolynomialInclusive(p, Coefficients.logGammaStirling, 4)/x;
    }
    return q;            
  }

  /**
   * Compute the logarithmic integral, via the definition 
   * <em>Li</em>(<em>x</em>) = <em>Ei</em>(ln <em>x</em>), 
   * where "<em>Ei</em>" is the exponential integral.  See 
   * {@link #expIntegralEi(double)}.
   * @param x A floating point argument to the function; negative 
   * arguments yield {@link Double#NaN}.
   * @return The logarithmic integral <em>Li</em>(x).
   */
  public static final double logarithmicIntegral(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x < 0.0) { return Double.NaN; }
    if (x == 0.0) { return 0.0; }
    // Li(2), used directly and as the offset in offsetLogarithmicIntegral.
    if (x == 2.0) { return 1.045163780117493; }
    return expIntegralEi(Numeric.log(x));
  }
  
  /**
   * Compute the offset logarithmic integral, 
   * <em>Li</em>(<em>x</em>) - <em>Li</em>(2).
   * @param x A floating point argument to the function; negative 
   * arguments yield {@link Double#NaN}.
   * @return The offset logarithmic integral.
   */  
  public static final double offsetLogarithmicIntegral(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x < 0.0) { return Double.NaN; }
    if (x == 0.0) { return -1.045163780117493; }
    return logarithmicIntegral(x) - 1.045163780117493;
  }  
  
  /**
   * Compute the sign of the gamma function at a given argument.  
   * @param x A floating point argument to {@link #gamma(double)}.
   * @return The sign of the gamma function, evaluated at the 
   * argument <pre>x</pre>.
   */
  public static final double gammaSign(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    if (x == Double.POSITIVE_INFINITY) { return 1.0; }
    if (x == Double.NEGATIVE_INFINITY) { return Double.NaN; }
    if (x > 0.0) { return 1.0; }
    if (Numeric.isInteger(x)) { return Numeric.signum(integerGamma(-Math.round(-x))); }
    double r = Math.floor(-x);
    // Gamma is negative on (-1, 0), positive on (-2, -1), and alternates after that. For example,
    // x = -0.5 gives r = 0 and sign -1.
    return (Math.floor(r % 2.0) == 0.0 ? -1.0 : 1.0);
  }
  
  /*
   * Auxiliary methods.
   */

  /**
   * Evaluate the exponential integral (see {@link #expIntegralEi(double)})
   * at a given argument, using a series expansion about the nearest
   * integer and a table of values at integers.
   */
  private static double expIntegralEiAsymptotic(double x) {
    // Expands about the nearest integer v. Callers only send x in [6.8, 50), so k is between 7 and
    // 50, and k - 7 indexes the table of Ei at integers from 0 onward.
    int k = (int)(x+0.5);
    double v = k;
    double dx = x - v;
    double f = Math.exp(dx);
    double sum = (f - 1.0)/v;
    int j = 0;
    double xPow = v;
    double fact = 1.0;
    double term = 1.0;
    double partial = 1.0;

    // Adds correction terms until the last one is below TOLERANCE times the sum. TOLERANCE is ten
    // ulps of 1.0.
    for (double delta = Double.MAX_VALUE;
         Math.abs(delta) > TOLERANCE * Math.abs(sum);
         delta = (f*partial - 1.0)*fact/xPow, sum += delta) {
      
      if (Cancellation.isCancelled()) { return Double.NaN; }
      
      j++;
      fact = fact*j;
      xPow = xPow*v;
      term = term*-dx;
      partial = partial + term/fact;
    }
    // Ei(x) = Ei(v) + e^v * sum. Only the offset dx = x - v enters the series.
    return Coefficients.eiAtIntegers[k-7] + sum*Math.exp(v);
  }
  
  /**
   * Evaluate the exponential integral (see {@link #expIntegralEi(double)})
   * at a given argument, using a continued fraction expansion.
   */
  private static double expIntegralEiContinuedFraction(double x) {
    double r = Math.exp(x);
    double b = -x + 1.0;
    double am1 = 0.0;
    double an = b*0.0 + r*1.0;
    double bn = b*1.0 + r*0.0;
    double bm1 = 1.0;
    int j = 1;

    while (true) {
      double cross = am1*bn;
      // Stops when successive convergents an/bn and am1/bm1 agree to TOLERANCE.
      if (!(Math.abs(an*bm1 - cross) > TOLERANCE*Math.abs(cross))) {
        return -an/bn;
      }
     
      if (Cancellation.isCancelled()) { return Double.NaN; }
      
      // Rescale to avoid overflow.
      if (Math.abs(bn) > 1.0) {
        am1 = am1/bn;
        an  = an/bn;
        bm1 = bm1/bn;
        bn  = 1.0;
      }
      double am2 = am1;
      am1 = an;
      double aj = -j*j;
      b = b + 2.0;
      double t = b*am1;
      double bNext = b*bn + aj*bm1;
      j++;
      bm1 = bn;
      bn = bNext;
      an = t + am2*aj;
    }
  }
  
  /**
   * Evaluate the principal branch of the Lambert W function.
   * <p>
   * This method is called upon from {@link #lambertW(double, double)}.
   * </p>
   * @param x A floating point argument to the Lambert W function;
   * arguments below -1/e yield {@link Double#NaN}.
   * @return The principal branch of the Lambert W function 
   * evaluated at the given argument.
   */
  private static final double lambertW0(double x) {
    if (Math.abs(x) <= 1.0E-14) { return 0.0; }
    // q is x + 1/e, the distance from the branch point at -1/e.
    double q = 0.36787944117144233 + x;
    if (Math.abs(q) <= 1.0E-14) { return -1.0; }
    if (Math.abs(x - 1.0) <= 1.0E-14) { return 0.5671432904097838; }
    if (Math.abs(x - Math.E) <= 1.0E-14) { return 1.0; }
    // W(-y) = -2y when y is half of ln 2, because -ln2 * e^-ln2 = -ln2/2.
    if (Math.abs(MathConstants.logSqrtTwo + x) <= 1.0E-14) { return MathConstants.logSqrtTwo*-2.0; }
    if (x < -0.36787944117144233) { return Double.NaN; }
    
    double y;

    // Series about the branch point.
    if (q < 1.0E-3) { 
      // Near the branch point, W is a series in sqrt(x + 1/e).
      return lambertWSeries(Math.sqrt(q));
    }
    else if (x < 1.0) {
      // 5.43656365691809 is 2e. With p = sqrt(2(ex + 1)), the starting guess is -1 + p - p^2/3 +
      // 11p^3/72.
      q = Math.sqrt(q*5.43656365691809);
      y = q*((11.0*q/72.0 + -0.3333333333333333)*q + 1.0) + -1.0;
    }
    else {
      // Logarithmic initial guess.
      y = Math.log(x);
      // For larger x, ln x - ln ln x is a closer start than ln x alone.
      if (x > 3.0) { y = y - Math.log(y); }
    }
    return lambertWIterate(x, y, 100);
  }
  
  /**
   * Evaluate the branch -1 of the Lambert W function, using a 
   * fitting approximation.
   * <p>
   * This method is called upon from {@link #lambertW(double, double)}.
   * </p>
   * @param x A floating point argument to the Lambert W function,
   * in the interval [-1/e, 0).
   * @return The branch -1 of the Lambert W function 
   * evaluated at the given argument.
   */
  private static final double lambertWMinus1(double x) {
    
    // Check for corner cases and bailouts.
    if (x >= -1.0E-14) { return Double.NaN; }
    if (x < -0.36787944117144233) { return Double.NaN; }
    if (Math.abs(0.36787944117144233 + x) <= 1.0E-14) { return -1.0; }
    
    // Fitting procedure for the branch.
    double zt = -1.0 - Numeric.log(-x);
    
    return -1.0 - zt - 5.950609937518595*(1.0 - 1.0/(Math.sqrt(zt/2.0)*0.3361/(-0.0042*zt*Math.exp(Math.sqrt(zt)*-0.0201) + 1.0) + 1.0));
  }  
  
  /**
   * Evaluate the exponential integral (see {@link #expIntegralEi(double)})
   * at a given argument, using a series.
   */
  private static double expIntegralEiSeries(double x) {
    double r;
    double fx;
    double k;
    double term;
    double harmonic;
    double sum;
    double psum;

    r = -x;
    if (x==0.0) {
      return -Double.MAX_VALUE;
    }

    k        = 1.0;
    term     = r;
    fx       = 1.0;
    harmonic = 1.0;
    sum      = r;
    psum     = 0.0;

    // Sum over k of H_k (-x)^k / k!, where H_k is the k-th harmonic number. The loop stops when a
    // term no longer changes the sum at TOLERANCE.
    while ( Math.abs(sum-psum) > TOLERANCE * Math.abs(psum) ) {
      
      if (Cancellation.isCancelled()) { return Double.NaN; }
      
      k        = k + 1.0;
      term     = term*r;
      fx       = fx*k;
      harmonic = harmonic + 1.0/k;
      psum     = sum;
      sum      = harmonic*term/fx + sum;
    }
    // Ei(x) = ln|x| + gamma - e^x * sum. 0.5772156649015329 is the Euler-Mascheroni constant.
    return Math.log(Math.abs(x))+0.5772156649015329-Math.exp(x)*sum;
  }
  
  /**
   * Evaluate the series of the principal branch of the Lambert W
   * function about its branch point.
   */
  private static final double lambertWSeries(double x) {
    double[] c = Coefficients.lambertWSeries;
    return  c[0] + x*(c[1] + x*(c[2] + x*(c[3] + x*(c[4] + x*(c[5] +
            x*(c[6] + x*(c[7] + x*(c[8] + x*(c[9] + x*(c[10] + x*(c[11]))))))))))) ;
  }
    
  /**
   * Refine an initial guess for the Lambert W function with 
   * Newton steps (for positive guesses) or Halley steps.
   * <p>
   * It is called internally from {@link #lambertW(double, double)}.
   * </p>
   * @param x The argument of the Lambert W function.
   * @param w The initial guess.
   * @param maxIterations The number of iterations allowed before 
   * terminating.
   * @return The value of the Lambert W function at the given argument,
   * or {@link Double#NaN} if the iteration does not converge.
   */
  private static final double lambertWIterate(double x, double w, int maxIterations) {
    for (int i = 0; i < maxIterations; i++) {
      
      if (Cancellation.isCancelled()) { return Double.NaN; }
      
      double ew = Math.exp(w);
      double wPlusOne = w + 1.0;
      double wewMinusX = w*ew - x;
      double step;
      // Newton steps are used for positive w. Otherwise Halley steps are used, which tolerate the
      // flat region near w = -1.
      if (w > 0.0) {
        step = wewMinusX/wPlusOne/ew;
      }
      else {
        step = wewMinusX/(ew*wPlusOne - (wPlusOne + 1.0)*0.5*wewMinusX/wPlusOne);
      }
      w -= step;
      // Stops when the step is below one ulp of the larger of |w| and 1/|(w+1)e^w|.
      double biggestN = Math.max(Math.abs(w), 1.0/(Math.abs(wPlusOne)*ew))*2.220446049250313e-16;
      if (Math.abs(step) < biggestN) {
        return w;
      }
    }
    // Not converged within maxIterations.
    return Double.NaN;
  }
  
  /**
   * Compute the natural logarithm of the beta function.
   * @param a The first argument to the two-argument beta function.
   * @param b The second argument to the two-argument beta function.
   * @return The logarithm of the beta function with two arguments,
   * or {@link Double#NaN} for non-positive or NaN arguments.
   */
  public static double logBeta(double a, double b) {
    if (Double.isNaN(a)) { return Double.NaN; }
    if (Double.isNaN(b)) { return Double.NaN; }
    if ((a <= 0.0) || (b <= 0.0)) { return Double.NaN; }
    // When logGamma returns NaN for a parameter, that parameter falls back to the log of |gamma|.
    // NaN is returned only if both fail.
    double e = logGamma(a);
    if (Double.isNaN(e)) { e = Math.log(Math.abs(gamma(a))); }
    double f = logGamma(b);
    if (Double.isNaN(f)) { f = Math.log(Math.abs(gamma(b))); }
    double gab = logGamma(a + b);
    if (Double.isNaN(gab)) { gab = Math.log(Math.abs(gamma(a + b))); }
    if (Double.isNaN(e) || Double.isNaN(f) || Double.isNaN(gab)) { 
      return Double.NaN; 
    }
    return e + f - gab;
  }
  
  /**
   * Compute the exponential integral of a particular argument.
   * @param x The floating point argument to the exponential integral,
   * a value in R.
   * @return The real number exponential integral at <pre>x</pre>.
   */
  public static double expIntegralEi(double x) {
    if (Double.isNaN(x)) { return Double.NaN; }
    // Dispatch by range: continued fraction below -5, series up to 6.8, expansion about integers
    // up to 50, and continued fraction again above that.
    if (x < -5.0) { return expIntegralEiContinuedFraction(x); }
    // Ei has a logarithmic pole at 0. The most negative finite double stands in for minus
    // infinity.
    if (x == 0.0) { return -Double.MAX_VALUE; }
    if (x < 6.8) { return expIntegralEiSeries(x); }
    if (x < 50.0) { return expIntegralEiAsymptotic(x); }
    return expIntegralEiContinuedFraction(x);
  }
  
}
