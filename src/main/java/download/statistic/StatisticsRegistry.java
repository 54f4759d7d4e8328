/*
 * Keeps one registry per pipeline id in a static map, and in each registry one model per channel,
 * creating either on first request so repeated lookups return the same objects.
 */
package download.statistic;

import com.bykv.vk.openvk.preload.geckox.statistic.model.Lll1_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Per-pipeline store of statistic models, keyed by channel.
class StatisticsRegistry {
    /**
     * Guarded by its own monitor in getInstance. No method here removes entries.
     */
    private final static Map<Long, StatisticsRegistry> instances = new HashMap<>();

    private final Map<String, Lll1_2> models = new HashMap<>();

    /**
     * Lookup and creation share one lock, so two threads asking for a new id receive the same
     * registry.
     */
    static StatisticsRegistry getInstance(long pipelineId) {
        synchronized (instances) {
            StatisticsRegistry statisticsRegistry = instances.get(pipelineId);
            if (statisticsRegistry == null) {
                statisticsRegistry = new StatisticsRegistry();
                instances.put(pipelineId, statisticsRegistry);
            }
            return statisticsRegistry;
        }
    }

    /**
     * HashMap accepts a null key, so a null channel gets its own model.
     */
    Lll1_2 getModel(String channel) {
        synchronized (models) {
            Lll1_2 statisticModel = models.get(channel);
            if (statisticModel == null) {
                statisticModel = new Lll1_2();
                models.put(channel, statisticModel);
            }
            return statisticModel;
        }
    }

    /**
     * Returns a copied list, so models added later are absent, but its elements are the live
     * shared models.
     */
    List<Lll1_2> getAllModels(){
        synchronized (models) {
            return new ArrayList<>(models.values());
        }
    }
}
