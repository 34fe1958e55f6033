/*
 * Keeps an exponentially weighted running average. Each update keeps a share of the old average
 * equal to weight, gives the rest to the new value, and counts the update. blend computes the same
 * mix without storing it.
 */
package fm.liveswitch;

class ExponentialSmoother {

     public ExponentialSmoother(double weight, double average)  {
        setWeight(weight);
        setAverage(average);
        setCount(0);
    }

    private double average;

    public double getAverage() {
        return this.average;
    }
    private void setAverage(double value) {
        this.average = value;
    }

    private long count;

    public long getCount() {
        return this.count;
    }
    private void setCount(long value) {
        this.count = value;
    }

    private double weight;

    public double getWeight() {
        return this.weight;
    }
    public void setWeight(double value) {
        this.weight = value;
    }

    public void update(double value)  {
        setCount(getCount() + 1);

        // With weight 0.875 and average 10, update(18) gives 8.75 + 2.25 = 11.0.
        setAverage(getAverage() * getWeight() + (1 - getWeight()) * value);
    }

    public double blend(double value)  {
        return getAverage() * getWeight() + (1 - getWeight()) * value;
    }

    public static double getDefaultWeight() {
        return .875;
    }

}
