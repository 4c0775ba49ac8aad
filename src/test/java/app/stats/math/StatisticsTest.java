/*
 * Checks the sample summaries of Statistics and their NaN rules for no samples, null or NaN input.
 * It also covers their versions that sample a function over a range, and the density, cumulative,
 * quantile and random-draw functions of Distributions. The function versions are compared with the
 * plain summary of the same samples listed by hand.
 */
package app.stats.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.stats.engine.core.Integrand;
import app.stats.engine.core.Kernel;

import java.util.Random;

import org.junit.Test;

public class StatisticsTest {

    @Test
    public void summariesOfSamples() {
        assertEquals(2.5, Statistics.mean(1, 2, 3, 4), 0);
        double[] odd = {5, 1, 3};
        assertEquals(3, Statistics.median(odd), 0);
        // median sorts the array it is given in place.
        assertArrayEquals(new double[] {1, 3, 5}, odd, 0);
        // An even count averages the middle two values: 3 and 5 give 4.
        assertEquals(4, Statistics.median(7, 1, 5, 3), 0);
        // Divides by n - 1: the mean is 2, the squared deviations are 1 + 0 + 1 = 2, and 2 / 2 =
        // 1.
        assertEquals(1, Statistics.variance(1, 2, 3), 0);
        assertEquals(2, Statistics.standardDeviation(2, 4, 6), 0);
        assertEquals(-2, Statistics.minimum(3, -2, 5, 0), 0);
        // A single sample gives a variance of 0 rather than NaN.
        assertEquals(0, Statistics.variance(7), 0);
    }

    @Test
    public void noSamplesOrANaNGiveNaN() {
        assertTrue(Double.isNaN(Statistics.mean()));
        assertTrue(Double.isNaN(Statistics.mean(1, Double.NaN)));
        assertTrue(Double.isNaN(Statistics.median((double[]) null)));
        assertTrue(Double.isNaN(Statistics.median(1, 2, Double.NaN)));
        assertTrue(Double.isNaN(Statistics.minimum(2, Double.NaN)));
        assertTrue(Double.isNaN(Statistics.variance(1, Double.NaN)));
        assertTrue(Double.isNaN(Statistics.standardDeviation()));
    }

    @Test
    public void aFunctionOverAnIntervalInBothDirections() {
        Kernel x = new Kernel();
        // The integrand reads x, so the function methods must set x to each sample before calling
        // it.
        Integrand square = () -> x.getValue() * x.getValue();
        // Samples 0, 0.4, 0.8 and then 1.1, since the last step overshoots it by less than half a step.
        double[] up = {0, 0.16, 0.64, 1.21};
        assertEquals(Statistics.mean(up), Statistics.meanOfFunction(square, x, 0, 1.1, 0.4), 1e-15);
        assertEquals(Statistics.variance(up), Statistics.varianceOfFunction(square, x, 0, 1.1, 0.4), 1e-15);
        assertEquals(Statistics.standardDeviation(up), Statistics.stdDevOfFunction(square, x, 0, 1.1, 0.4), 1e-15);
        // Downwards: 1.1, 0.7, 0.3 and then 0.
        double[] down = {1.21, 0.49, 0.09, 0};
        assertEquals(Statistics.mean(down), Statistics.meanOfFunction(square, x, 1.1, 0, -0.4), 1e-15);
        assertEquals(Statistics.variance(down), Statistics.varianceOfFunction(square, x, 1.1, 0, -0.4), 1e-15);
        // Samples 0 and 0.7 only: the step past 1 overshoots it by more than half a step.
        assertEquals(0.49 / 2, Statistics.meanOfFunction(square, x, 0, 1, 0.7), 1e-15);
        // Equal ends give one sample, 2² = 4.
        assertEquals(4, Statistics.meanOfFunction(square, x, 2, 2, 1), 0);
        // A step pointing away from the end, or a zero step, gives NaN.
        assertTrue(Double.isNaN(Statistics.meanOfFunction(square, x, 0, 1, -0.5)));
        assertTrue(Double.isNaN(Statistics.varianceOfFunction(square, x, 0, 1, 0)));
    }

    @Test
    public void normalAndUniformDistributions() {
        assertEquals(0.3989422804014327, Distributions.normalPdf(0, 0, 1), 1e-15);
        assertEquals(0.8413447460685429, Distributions.normalCdf(1, 0, 1), 1e-14);
        assertEquals(1.959963984540054, Distributions.normalQuantile(0.975, 0, 1), 1e-12);
        // A normal distribution's median is its mean, whatever the spread.
        assertEquals(13.0, Distributions.normalQuantile(0.5, 13, 2), 1e-12);
        // The density is 1 / (6 - 2) = 0.25, and the cumulative value at 3 is (3 - 2) / 4.
        assertEquals(0.25, Distributions.uniformPdf(3, 2, 6), 0);
        assertEquals(0.25, Distributions.uniformCdf(3, 2, 6), 0);
        assertEquals(3, Distributions.uniformQuantile(0.25, 2, 6), 0);
        assertTrue(Double.isNaN(Distributions.normalCdf(0, 0, -1)));
        assertTrue(Double.isNaN(Distributions.uniformQuantile(1.5, 2, 6)));

        // A fixed seed makes the 20000 draws repeat from run to run, so the 0.05 tolerances on
        // mean and spread give the same outcome every time.
        Random rng = new Random(7);
        double[] draws = new double[20000];
        for (int i = 0; i < draws.length; i++) {
            draws[i] = Distributions.sampleNormal(10, 2, rng);
        }
        assertEquals(10, Statistics.mean(draws), 0.05);
        assertEquals(2, Statistics.standardDeviation(draws), 0.05);
        for (int i = 0; i < 1000; i++) {
            double u = Distributions.sampleRange(2, 6, rng);
            // sampleRange is half-open, with 6 excluded, while sampleUniformInt includes both
            // ends.
            assertTrue(u >= 2 && u < 6);
            double k = Distributions.sampleUniformInt(2, 4, rng);
            assertTrue(k == 2 || k == 3 || k == 4);
        }
        // An empty range of indices gives -1.
        assertEquals(-1, Distributions.sampleIndex(0, rng));
    }
}
