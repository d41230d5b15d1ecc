package app.ads;

/**
 * One bucket of a Histogram: its range, its share of all samples and its count.
 */
public class HistogramBucket {
    public final String label;
    public final double lowerBound;
    public final double upperBound;
    public final double fraction;
    public final int count;

    public HistogramBucket(String label, double lowerBound, double upperBound, double fraction, int count) {
        this.label = label;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.fraction = fraction;
        this.count = count;
    }
}
