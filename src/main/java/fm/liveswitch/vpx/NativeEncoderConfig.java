/*
 * Plain holder of numeric settings for the native VPx encoder, built by EncoderConfig and handed
 * to the native setConfig by VpxEncoderBase.applyConfig. Most fields keep their initializer
 * values, because only five setters exist and each is driven by an EncoderConfig setter. copy
 * produces an independent instance, including its arrays, so that EncoderConfig.copy results never
 * share array storage.
 */
package fm.liveswitch.vpx;

import fm.liveswitch.ArrayLengths;

class NativeEncoderConfig {

    private int cpuUsed = 8;
    private int errorResilience = 0;
    private int noiseSensitivity = 0;
    private int frameDropThreshold = 0;
    /**
     * No initializer, so it is 0 until the EncoderConfig constructor applies ThreadCount.getOne,
     * which sets 1.
     */
    private int threadCount;
    private int staticThreshold = 0;
    private int tokenPartitions = 1;

    private int rowMultithreading = 1;
    private int maxQuantizer = 60;
    private int frameRate = 30;
    private int autoKeyFrame = 0;

    private int baseQuantizer = 47;
    private int bufferSize = 100;
    private int bufferInitial = 100;
    private int bufferOptimal = 0;

    /**
     * Taken from ProfileDefaults, so every instance starts at profile 1.
     */
    private int profile = ProfileDefaults.getDefaultProfile();
    private int errorConcealment = 1;
    private int fpsNumerator = 30;
    private int tune = 0;
    /**
     * EncoderConfig.setBitDepth stores the bit depth's bit count here, 8 by default.
     */
    private int streamId;
    private int maxBitrate = 6000;
    private int targetBitrate = 4000;
    private int averageBitrate = 5000;
    /**
     * Set from the Toggle value, 1 with the default enabled toggle.
     */
    private int lagInFrames;
    /**
     * Stays -99 unless setNoiseReduction is called; Vp9Encoder sets 7.
     */
    private int noiseReduction = -99;

    private int keyframeMinInterval = 1800;
    private int keyframeMaxInterval = 1800;

    private int passes = 1;

    /**
     * Arrays have fixed sizes: five entries per scale and layer array, sixteen for the 4 by 4
     * region map, twelve layer ids.
     */
    private int[] scaleNumerators = new int[5];
    private int[] scaleDenominators = new int[5];

    private int enableAutoAlt = 1;
    private int arnrStrength = 0;

    private int sharpness = 0;

    private int[] layerBitrates = new int[5];
    private int[] layerFramerates = new int[5]; 

    private int[] roiMap = new int[4 * 4];
    private int[] layerIds = new int[12];

    /**
     * Leaves each array filled with zeros.
     */
    public NativeEncoderConfig() {
        clearArray(scaleNumerators);
        clearArray(scaleDenominators);
        clearArray(layerBitrates);
        clearArray(layerFramerates);
        clearArray(roiMap);
        clearArray(layerIds);
    }

    private void clearArray(int[] array) {
        for (int i = 0; i < ArrayLengths.intLength(array); i++) {
            array[i] = 0;
        }
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    /**
     * Starts from a fresh instance, whose defaults are then overwritten field by field; arrays are
     * copied element by element into the new instance's own arrays, which have the same fixed
     * sizes.
     */
    public NativeEncoderConfig copy() {

        NativeEncoderConfig config = new NativeEncoderConfig();
        config.streamId = streamId;
        config.cpuUsed = cpuUsed;
        config.errorResilience = errorResilience;
        config.noiseSensitivity = noiseSensitivity;
        config.frameDropThreshold = frameDropThreshold;
        config.staticThreshold = staticThreshold;
        config.tokenPartitions = tokenPartitions;
        config.rowMultithreading = rowMultithreading;
        config.maxQuantizer = maxQuantizer;
        config.frameRate = frameRate;
        config.autoKeyFrame = autoKeyFrame;
        config.baseQuantizer = baseQuantizer;
        config.bufferSize = bufferSize;
        config.bufferInitial = bufferInitial;
        config.bufferOptimal = bufferOptimal;
        config.profile = profile;
        config.errorConcealment = errorConcealment;
        config.fpsNumerator = fpsNumerator;
        config.tune = tune;
        config.threadCount = threadCount;
        config.maxBitrate = maxBitrate;
        config.targetBitrate = targetBitrate;
        config.averageBitrate = averageBitrate;
        config.noiseReduction = noiseReduction;
        config.lagInFrames = lagInFrames;
        config.keyframeMinInterval = keyframeMinInterval;
        config.keyframeMaxInterval = keyframeMaxInterval;
        config.passes = passes;
        config.enableAutoAlt = enableAutoAlt;
        config.arnrStrength = arnrStrength;
        config.sharpness = sharpness;

        for (int i = 0; i < ArrayLengths.intLength(scaleNumerators); i++) {
            config.scaleNumerators[i] = scaleNumerators[i];
        }

        for (int i = 0; i < ArrayLengths.intLength(scaleDenominators); i++) {
            config.scaleDenominators[i] = scaleDenominators[i];
        }

        for (int i = 0; i < ArrayLengths.intLength(layerBitrates); i++) {
            config.layerBitrates[i] = layerBitrates[i];
        }

        for (int i = 0; i < ArrayLengths.intLength(layerFramerates); i++) {
            config.layerFramerates[i] = layerFramerates[i];
        }

        for (int i = 0; i < ArrayLengths.intLength(roiMap); i++) {
            config.roiMap[i] = roiMap[i];
        }

        for (int i = 0; i < ArrayLengths.intLength(layerIds); i++) {
            config.layerIds[i] = layerIds[i];
        }

        return config;
    }

    public void setNoiseReduction(int noiseReduction) {
        this.noiseReduction = noiseReduction;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setLagInFrames(int lagInFrames) {
        this.lagInFrames = lagInFrames;
    }

    public void setArnrStrength(int arnrStrength) {
        this.arnrStrength = arnrStrength;
    }
}
