/*
 * Configures simulcast-style layers from a bits-per-pixel value. When the base config reports a
 * single layer, computeLayers returns one default Layer. Otherwise it derives a base size from the
 * frame size, rate and bandwidth estimate, then buildLayers halves the scale for each further
 * layer. Layers that end up below a floor are dropped.
 */
package fm.liveswitch;

import java.util.ArrayList;

class BitsPerPixelConfig extends SizedConfig {

    private double bitsPerPixel;
    private AdaptationMode mode;

    /**
     * The mode starts as Automatic. A negative bitsPerPixel throws here through the setter, before
     * the object is usable.
     */
    public BitsPerPixelConfig(int layerCount, int frameSize, double bitsPerPixel) {
        super(layerCount, frameSize);
        this.setBitsPerPixel(bitsPerPixel);
        this.setMode(AdaptationMode.Automatic);
    }

    /**
     * Layer i gets the ratio (1/2^i)^getDefaultScale(), so layer 0 always has ratio 1 and full
     * size. The mode is first resolved against the source kind. Any layer whose rounded size is
     * below c.getMaxDelay() is left out, so the result can hold fewer than layerCount entries, or
     * none.
     */
    static Layer[] buildLayers(int layerCount, AdaptationMode mode, SourceKind kind, int size, double bitsPerPixel) {
        ArrayList<Layer> l = new ArrayList<Layer>();

        fm.liveswitch.vp8.Vp8Config c = new fm.liveswitch.vp8.Vp8Config();

        mode = LayerUtil.resolveMode(mode, kind);
        for (int i = 0; i < layerCount; i ++) {
            double ratio = MathUtil.pow(1 / MathUtil.pow(2, i), LayerUtil.getDefaultScale());
            Layer ll = new Layer();
            ll.setSize((int) MathUtil.round(size * ratio));
            LayerUtil.applyLayerParams(ll, mode, ratio, bitsPerPixel);
            if (ll.getSize() >= c.getMaxDelay()) {
                l.add(ll);
            }
        }

        return l.toArray(new Layer[]{});

    }

    Layer[] computeLayers(SourceKind kind, int size, int frameRate, double bwEstimate) {
        if (super.isSingleLayer()) {
            return new Layer[] {new Layer()};
        }
        else {
            fm.liveswitch.vp8.Vp8Config c = new fm.liveswitch.vp8.Vp8Config();

            // The LayerUtil result is raised to at least c.getMaxDelay() and then capped at
            // c.getMaxBitrate(). It is then passed to buildLayers as the size of layer 0.
            int bitrate = MathUtil.max(c.getMaxDelay(), LayerUtil.computeLayerCount(super.getFrameSize(), size, frameRate, bwEstimate, this.getBitsPerPixel()));
            bitrate = MathUtil.min(bitrate, c.getMaxBitrate());
            return buildLayers(super.getLayerCount(), this.getMode(), kind, bitrate, this.getBitsPerPixel());
        }
    }

    public void setBitsPerPixel(double bitsPerPixel) {
        // Zero is accepted; only negative values are rejected.
        if ((bitsPerPixel < 0)) {
            throw new RuntimeException(new Exception("Bits-per-pixel must be greater than or equal to zero."));
        }
        this.bitsPerPixel = bitsPerPixel;
    }

    public double getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public AdaptationMode getMode() {
        return this.mode;
    }

    public void setMode(AdaptationMode mode) {
        this.mode = mode;
    }

}
