/*
 * Builds listener objects for an interceptor pipeline; each listener records, per update channel,
 * the outcome and time of one pipeline step. Every listener takes the Uri and UpdatePackage pair
 * that chain.b returns and uses the package's channel to fetch a Lll1_2 model from the
 * StatisticsRegistry keyed by interceptor.Lll1(). It then writes a boolean flag, an uptime
 * timestamp and, when a Throwable is passed, its message into that model. The registry returns the
 * same model for the same key and channel, so listeners for different steps fill separate fields
 * of one shared record. createReportListener passes that registry to StatisticReporter.
 */
package download.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bykv.vk.openvk.preload.pipeline.ILil;
import com.bykv.vk.openvk.preload.pipeline.lil_2;
import com.bykv.vk.openvk.preload.geckox.d.ill1LI1l;
import com.bykv.vk.openvk.preload.geckox.d.lllL1ii;
import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;
import com.bykv.vk.openvk.preload.geckox.statistic.model.Lll1_2;
import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel;

import sdk.preload.resource.update.core.download.ClientConfig;

// Pipeline listeners that record per-channel statistics of each update step.
class DownloadStatisticsListeners {
    /**
     * Tracks the step read through ill1LI1l in lIilI, I1I and iI1ilI. l1Lll marks it true with the
     * current uptime. The Throwable overload of Lll1 marks it false, restamps I1I and keeps the
     * message.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createDownloadPackageListener(){
        // Each call returns a new anonymous listener with no fields of its own. All state lives in
        // the registry models, so separate instances for the same pipeline key and channel write
        // to one model.
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){
            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil interceptor) {
                super.l1Lll(chain, interceptor);
                // The pair is dereferenced without a check, so a null pair or UpdatePackage throws
                // NullPointerException inside this callback.
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                // getInstance and getModel create missing entries, so the first callback for a new
                // channel gets a fresh model rather than failing. For example, with key 5 and
                // channel x, the first call creates both; every later call for 5 and x returns
                // those same objects.
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1())
                        .getModel(pair.second.getChannel());
                statisticModel.lIilI = true;
                // uptimeMillis counts from boot and excludes deep sleep. This stamp is therefore
                // only comparable with other stamps from the same boot, not with wall-clock time.
                statisticModel.I1I = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1())
                        .getModel(pair.second.getChannel());
                // The same I1I field is reused here, so after a throwable only the latest event's
                // time remains.
                statisticModel.lIilI = false;
                statisticModel.I1I = SystemClock.uptimeMillis();
                // Throwable.getMessage may return null, which is stored unchanged and replaces any
                // earlier message.
                statisticModel.iI1ilI = throwable.getMessage();
            }
        };
    }

    /**
     * Same pattern for the step read through lllL1ii, using ILLlIi, Ll1l and LlLI1.
     * createDiffResultListener writes the same three fields, so if both are attached, the values
     * from whichever callback runs later remain.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createDiffListener() {
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2() {
            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil interceptor) {
                super.l1Lll(chain, interceptor);
                // The key class passed to chain.b decides which pair is read. This listener uses
                // lllL1ii, where the download listeners use ill1LI1l.
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1())
                        .getModel(pair.second.getChannel());
                statisticModel.ILLlIi = true;
                statisticModel.Ll1l = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1())
                        .getModel(pair.second.getChannel());
                statisticModel.ILLlIi = false;
                // The message is written before the timestamp here, unlike the sibling listeners;
                // the order has no effect because the two fields are independent.
                statisticModel.LlLI1 = throwable.getMessage();
                statisticModel.Ll1l = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Records into LIll, iIlLillI and ILL. It reads the pair through ill1LI1l like the download
     * listeners, so the channel, and with it the model, comes from that same chain entry.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createPatchDownloadListener() {
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2() {
            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil interceptor) {
                super.l1Lll(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1())
                        .getModel(pair.second.getChannel());
                statisticModel.LIll = true;
                statisticModel.iIlLillI = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1())
                        .getModel(pair.second.getChannel());
                statisticModel.LIll = false;
                statisticModel.iIlLillI = SystemClock.uptimeMillis();
                statisticModel.ILL = throwable.getMessage();
            }
        };
    }

    /**
     * Writes the same lIilI, I1I and iI1ilI fields as createDownloadPackageListener, but from
     * different callbacks. The two-argument Lll1 sets the flag true, and both Throwable overloads,
     * Lll1 and l1Lll, set it false with the message.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createDownloadListener(){
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){
            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                // If both Throwable callbacks fire for one step, the second overwrites the first's
                // flag, time and message.
                statisticModel.lIilI = false;
                statisticModel.I1I = SystemClock.uptimeMillis();
                statisticModel.iI1ilI = throwable.getMessage();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor) {
                super.Lll1(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.lIilI = true;
                statisticModel.I1I = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.l1Lll(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.lIilI = false;
                statisticModel.I1I = SystemClock.uptimeMillis();
                statisticModel.iI1ilI = throwable.getMessage();
            }
        };
    }

    // Hands the pipeline's collected statistics to the reporter after each step.
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createReportListener(final ClientConfig config){
        // config is captured by the anonymous listener, so every report it triggers uses the
        // ClientConfig passed to the factory.
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){
            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor) {
                super.Lll1(chain, interceptor);
                // Passes the whole registry for this pipeline key rather than one channel's model,
                // so models written by the other listeners for every channel reach
                // StatisticReporter.
                StatisticReporter.report(config, StatisticsRegistry.getInstance(interceptor.Lll1()));
            }

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.l1Lll(chain, interceptor, throwable);
                // All three callbacks report, so a single step can lead to more than one report
                // call if several of them fire.
                StatisticReporter.report(config, StatisticsRegistry.getInstance(interceptor.Lll1()));
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                StatisticReporter.report(config, StatisticsRegistry.getInstance(interceptor.Lll1()));
            }
        };
    }

    /**
     * Records into ILLlIi, Ll1l and LlLI1. The two-argument Lll1 sets the flag true with the
     * current uptime, and both Throwable overloads set it false and store the message.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createDiffResultListener(){
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){
            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.ILLlIi = false;
                statisticModel.Ll1l = SystemClock.uptimeMillis();
                statisticModel.LlLI1 = throwable.getMessage();
            }

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor) {
                super.l1Lll(chain, interceptor);
            }

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.l1Lll(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.ILLlIi = false;
                statisticModel.Ll1l = SystemClock.uptimeMillis();
                statisticModel.LlLI1 = throwable.getMessage();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor) {
                super.Lll1(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.ILLlIi = true;
                statisticModel.Ll1l = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Uses the lllL1ii pair. l1Lll sets the ill1LI1l field true and stamps LlIll. The Throwable
     * overload of Lll1 sets the field false and appends a failure record. lil fills descriptive
     * fields from the pair and the context.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createContextDownloadListener(final Context context){
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor) {
                super.l1Lll(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.ill1LI1l = true;
                statisticModel.LlIll = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                String url = pair.first.toString();
                statisticModel.ill1LI1l = false;
                statisticModel.LlIll = SystemClock.uptimeMillis();
                // Failures are appended to ILil rather than replacing a value, so each failed
                // attempt leaves its own record with the URL from the pair's Uri and the
                // throwable's message.
                statisticModel.ILil.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage()));
            }

            @Override
            public <T> void lil(lil_2<T> chain, ILil  interceptor) {
                super.lil(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.LL1IL = pair.first.toString();
                // The value stored in lll1l is computed from the captured context on each lil
                // call, not once when the listener is built.
                statisticModel.lll1l = com.bykv.vk.openvk.preload.geckox.utils.lllL1ii.Lll1(context);
                statisticModel.L11lll1 = SystemClock.uptimeMillis();
                // getPatch() and getFullPackage() are dereferenced without a check. A package
                // without a patch therefore throws here, after LL1IL, lll1l and L11lll1 are
                // already written but before the IDs and channel.
                statisticModel.lIlII = pair.second.getPatch().getId();
                statisticModel.llI = pair.second.getFullPackage().getId();
                statisticModel.lil = pair.second.getChannel();
            }
        };
    }

    /**
     * Uses the lllL1ii pair and writes llliiI1, IIillI and I11li1 with the same true-on-l1Lll,
     * false-with-message-on-Throwable pattern.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createUnzipListener(){
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor) {
                super.l1Lll(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                // llliiI1 and I11li1 are also written by createAlternateListener, so when both are
                // attached, the flag and message reflect whichever callback ran last. Only the
                // timestamps are kept apart: IIillI here, iiIIil11 there.
                statisticModel.llliiI1 = true;
                statisticModel.IIillI = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.llliiI1 = false;
                statisticModel.IIillI = SystemClock.uptimeMillis();
                statisticModel.I11li1 = throwable.getMessage();
            }
        };
    }

    /**
     * Counterpart of createContextDownloadListener for the ill1LI1l pair, filling I1, lL, iIlLLL1,
     * LLL and li1l1i. lll1l, llI and lil are shared with that listener, so whichever lil call runs
     * later sets them.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createPackageDownloadListener(final Context context){
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil interceptor) {
                super.l1Lll(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.I1 = true;
                statisticModel.lL = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                String url = pair.first.toString();
                statisticModel.I1 = false;
                statisticModel.lL = SystemClock.uptimeMillis();
                // Appends rather than overwrites, so iIlLLL1 accumulates one record per failed
                // attempt, each with its own URL.
                statisticModel.iIlLLL1.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage()));
            }

            @Override
            public <T> void lil(lil_2<T> chain, ILil  interceptor) {
                super.lil(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(ill1LI1l.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.LLL = pair.first.toString();
                statisticModel.lll1l = com.bykv.vk.openvk.preload.geckox.utils.lllL1ii.Lll1(context);
                statisticModel.li1l1i = SystemClock.uptimeMillis();
                // This lil does not read getPatch(), so, unlike the context listener, it describes
                // a package only by its full-package ID.
                statisticModel.llI = pair.second.getFullPackage().getId();
                statisticModel.lil = pair.second.getChannel();
                // TextUtils.isEmpty is true for null and for a zero-length string, so such an
                // access key leaves any earlier Lll1 value in place instead of clearing it.
                if (!TextUtils.isEmpty(pair.second.getAccessKey())) {
                    statisticModel.Lll1 = pair.second.getAccessKey();
                }
                // Same rule for the group name: a null or zero-length value keeps the previous
                // l1Lll.
                if (!TextUtils.isEmpty(pair.second.getGroupName())) {
                    statisticModel.l1Lll = pair.second.getGroupName();
                }
            }
        };
    }

    /**
     * Writes llliiI1 and I11li1 exactly as createUnzipListener does, but stamps iiIIil11 instead
     * of IIillI.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createAlternateListener(){
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2(){

            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil  interceptor) {
                super.l1Lll(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.llliiI1 = true;
                statisticModel.iiIIil11 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil  interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.llliiI1 = false;
                statisticModel.iiIIil11 = SystemClock.uptimeMillis();
                statisticModel.I11li1 = throwable.getMessage();
            }
        };
    }

    /**
     * Uses the lllL1ii pair. l1Lll only sets lllL1ii to true and records no time. The Throwable
     * overload of Lll1 clears it, stamps I1Ll11L and stores the message in l1IIi1l.
     */
    static com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2 createDiffStatsListener() {
        return new com.bykv.vk.openvk.preload.b.l1Lll.Lll1_2() {
            @Override
            public <T> void l1Lll(lil_2<T> chain, ILil interceptor) {
                super.l1Lll(chain, interceptor);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.lllL1ii = true;
            }

            @Override
            public <T> void Lll1(lil_2<T> chain, ILil interceptor, Throwable throwable) {
                super.Lll1(chain, interceptor, throwable);
                Pair<Uri, UpdatePackage> pair = chain.b(lllL1ii.class);
                Lll1_2 statisticModel = StatisticsRegistry.getInstance(interceptor.Lll1()).getModel(pair.second.getChannel());
                statisticModel.lllL1ii = false;
                statisticModel.I1Ll11L = SystemClock.uptimeMillis();
                statisticModel.l1IIi1l = throwable.getMessage();
            }
        };
    }

}
