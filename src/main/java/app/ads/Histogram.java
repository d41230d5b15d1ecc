/*
 * Counts samples into labelled buckets taken from a HistogramSpec, each covering lowerBound
 * inclusive to upperBound exclusive, and reports each bucket's count and share of all samples.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable pojo representing the state of a {@link HistogramSpec}.
 */
public final class Histogram {
	public final String[] labels;
	public final double[] lowerBounds;
	public final double[] upperBounds;
	public final int[] counts;
	public int total;

	/**
	 * The bucket count comes from the upper-bound list; labels and lower bounds must match its
	 * size, since every loop indexes all arrays with the same i.
	 */
	public Histogram(final HistogramSpec spec, final HistogramFactory factory) {
		final int bucketCount = HistogramSpec.getUpperBounds(spec).size();
		this.labels = HistogramSpec.getLabels(spec).toArray(new String[bucketCount]);
		this.upperBounds = toDoubleArray(HistogramSpec.getUpperBounds(spec));
		this.lowerBounds = toDoubleArray(HistogramSpec.getLowerBounds(spec));
		this.counts = new int[bucketCount];
		this.total = 0;
	}

	/**
	 * total grows for every sample even if no bucket matches, and overlapping buckets each count
	 * it. The loop stops at the first lower bound above the sample, so lower bounds must ascend:
	 * with [0,10), [10,20), [20,30), sample 12 misses bucket 0, counts in bucket 1, and breaks at
	 * bucket 2.
	 */
	public final void addSample(final double sample) {
		this.total++;
		for (int i = 0; i < this.lowerBounds.length; i++) {
			final double lowerBound = this.lowerBounds[i];
			if (lowerBound <= sample && sample < this.upperBounds[i]) {
				this.counts[i]++;
			}
			if (sample < lowerBound) {
				break;
			}
		}
	}

	/**
	 * Share is count divided by total as a double; with no samples that is 0/0, giving NaN.
	 */
	public final List<HistogramBucket> toBuckets() {
		final ArrayList<HistogramBucket> buckets = new ArrayList<>(this.labels.length);
		for (int i = 0; i < this.labels.length; i++) {
			final int count = this.counts[i];
			buckets.add(new HistogramBucket(this.labels[i], this.lowerBounds[i], this.upperBounds[i],
				count / ((double) this.total),
				count));
		}
		return buckets;
	}

	public static final double[] toDoubleArray(final List<Double> listOfDoubles) {
		final int size = listOfDoubles.size();
		final double[] doubles = new double[size];
		for (int i = 0; i < size; i++) {
			doubles[i] = listOfDoubles.get(i);
		}
		return doubles;
	}
}
