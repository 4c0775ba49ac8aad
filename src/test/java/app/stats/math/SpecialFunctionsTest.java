/*
 * Checks SpecialFunctions against reference values with relative tolerances, and through
 * identities: erfc against its inverse and its reflection, erf against erfInv, and w·e^w for
 * Lambert W. Cancellation is global state, so the last test sets it and clears it in a finally
 * block, letting later tests run uncancelled.
 */
package app.stats.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.stats.engine.core.Cancellation;

import org.junit.Test;

public class SpecialFunctionsTest {

    static void close(double expected, double actual, double relative) {
        // The allowed error scales with the expected value, so 1e-12 on 11.63 allows about
        // 1.2e-11, and an expected 0 must match exactly.
        assertEquals(expected, actual, Math.abs(expected) * relative);
    }

    @Test
    public void knownValuesCheckTheCoefficientTables() {
        close(0.5204998778130465, SpecialFunctions.erf(0.5), 1e-12);
        close(2.209049699858544e-05, SpecialFunctions.erfc(3), 1e-12);
        close(0.4769362762044699, SpecialFunctions.erfInv(0.5), 1e-12);
        close(11.631728396567448, SpecialFunctions.gamma(4.5), 1e-12);
        close(359.1342053695754, SpecialFunctions.logGamma(100), 1e-12);
        close(1.8951178163559368, SpecialFunctions.expIntegralEi(1), 1e-12);
        close(0.5671432904097838, SpecialFunctions.lambertW(1, 0), 1e-12);
    }

    @Test
    public void erfcAndItsInverseHoldInEveryRange() {
        // Pairs of x and erfc(x) from 0.3 to 26, where the result falls to about 5.7e-296, close
        // to the smallest normal doubles.
        double[][] erfc = {{0.3, 0.6713732405408726}, {0.6, 0.3961439091520741}, {0.8, 0.2578990352923395},
            {1.1, 0.11979493042591827}, {1.5, 0.033894853524689274}, {2.0, 0.004677734981047265},
            {2.5, 0.0004069520174449589}, {3.7, 1.6715105790914596e-07}, {4.5, 1.9661604415428873e-10},
            {5.5, 7.357847917974398e-15}, {7.0, 4.183825607779414e-23}, {9.0, 4.13703174651381e-37},
            {12.0, 1.3562611692059042e-64}, {17.0, 1.0212280150942608e-127}, {22.0, 1.6219058609334724e-212},
            {26.0, 5.663192408856143e-296}};
        for (double[] pair : erfc) {
            close(pair[1], SpecialFunctions.erfc(pair[0]), 1e-13);
            close(pair[0], SpecialFunctions.erfcInv(pair[1]), 1e-12);
            // Reflection: erfc(-x) = 2 - erfc(x), held to 1e-15.
            close(2.0 - pair[1], SpecialFunctions.erfc(-pair[0]), 1e-15);
        }
        // The value 1 - 1e-12 tests the round trip very near 1, where erfInv grows steeply.
        for (double y : new double[] {0.1, 0.8, 0.99, 0.99999, 1 - 1e-12}) {
            close(y, SpecialFunctions.erf(SpecialFunctions.erfInv(y)), 1e-14);
            close(-y, SpecialFunctions.erf(SpecialFunctions.erfInv(-y)), 1e-14);
        }
        assertEquals(Double.POSITIVE_INFINITY, SpecialFunctions.erfInv(1.0), 0);
    }

    @Test
    public void gammaFamilyAcrossItsBranches() {
        // Gamma(5) = 4! = 24, required exactly.
        assertEquals(24.0, SpecialFunctions.gamma(5), 0);
        close(-3.544907701811032, SpecialFunctions.gamma(-0.5), 1e-13);
        close(0.5723649429247004, SpecialFunctions.logGamma(0.5), 1e-13);
        close(18.73434751193645, SpecialFunctions.logGamma(12.5), 1e-13);
        close(146.5192554907206, SpecialFunctions.logGamma(50.5), 1e-13);
        close(9470.74949139088, SpecialFunctions.logGamma(1500.5), 1e-13);
        close(-111.02964715732848, SpecialFunctions.logGamma(-40.5), 1e-12);
        close(857.9336698258575, SpecialFunctions.logGamma(200), 1e-13);
        close(-139.66525908670667, SpecialFunctions.logBeta(100, 100), 1e-12);
        close(-0.5772156649015329, SpecialFunctions.digamma(1), 1e-13);
        close(-1.9635100260214235, SpecialFunctions.digamma(0.5), 1e-13);
        close(1.0 / 12.0, SpecialFunctions.beta(2, 3), 1e-13);
        // -2 is a pole of digamma, so NaN is expected.
        assertTrue(Double.isNaN(SpecialFunctions.digamma(-2)));
    }

    @Test
    public void exponentialAndLogarithmicIntegrals() {
        close(-0.21938393439552029, SpecialFunctions.expIntegralEi(-1), 1e-12);
        close(2492.2289762418777, SpecialFunctions.expIntegralEi(10), 1e-12);
        close(6.1655995047872979, SpecialFunctions.logarithmicIntegral(10), 1e-12);
    }

    @Test
    public void lambertWOnBothBranchesAndNearTheBranchPoint() {
        // -0.3678 sits just above the branch point -1/e ≈ -0.36788, where the principal branch is
        // steepest.
        for (double x : new double[] {-0.3678, -0.2, 0.5, 10, 1e6}) {
            double w = SpecialFunctions.lambertW(x, 0);
            close(x, w * Math.exp(w), 1e-13);
        }
        // Branch -1 gives values below -1 and is held only to 1e-4.
        double w = SpecialFunctions.lambertW(-0.2, -1);
        assertTrue(w < -1);
        close(-0.2, w * Math.exp(w), 1e-4);
        assertTrue(Double.isNaN(SpecialFunctions.lambertW(-0.5, 0)));
        // An argument below -1/e gives NaN, as does branch 1.
        assertTrue(Double.isNaN(SpecialFunctions.lambertW(1, 1)));
    }

    @Test
    public void aCancelledComputationReturnsNaN() {
        // While set, the flag makes each of these calls give NaN; the last assert shows that mean
        // works again once it is cleared.
        Cancellation.setCancelled(true);
        try {
            assertTrue(Double.isNaN(SpecialFunctions.regularizedLowerGamma(2.5, 1.0)));
            assertTrue(Double.isNaN(SpecialFunctions.lambertW(10, 0)));
            assertTrue(Double.isNaN(Statistics.mean(1, 2, 3)));
        } finally {
            Cancellation.setCancelled(false);
        }
        assertEquals(2.0, Statistics.mean(1, 2, 3), 0);
    }
}
