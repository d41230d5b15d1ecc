package app.ads;

import java.util.List;

/**
 * The buckets of a Histogram: a label and a half-open range [lower, upper) each, sorted by lower
 * bound.
 */
public class HistogramSpec {
    public final List<String> labels;
    public final List<Double> lowerBounds;
    public final List<Double> upperBounds;

    public HistogramSpec(List<String> labels, List<Double> lowerBounds, List<Double> upperBounds) {
        this.labels = labels;
        this.lowerBounds = lowerBounds;
        this.upperBounds = upperBounds;
    }

    public static List<String> getLabels(HistogramSpec spec) {
        return spec.labels;
    }

    public static List<Double> getLowerBounds(HistogramSpec spec) {
        return spec.lowerBounds;
    }

    public static List<Double> getUpperBounds(HistogramSpec spec) {
        return spec.upperBounds;
    }
}
