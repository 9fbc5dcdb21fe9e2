/*
 * Keeps collected metrics grouped per level, one UserMetrics for each level number stored as a
 * decimal string, along with a running eventCount and the current and previous user IDs. setLevel
 * records level progress and makes sure the following level exists, because the balance, spent and
 * earned helpers write to levelNumber + 1. Metrics enter through addMetricWithInProgress, which
 * checks them against NetworkStorage before storing. toJSON turns every level that has events into
 * one JSON object keyed by level. absorbPeopleData and copyMetricsAboveLevel merge in data from
 * other storages, and resetMetrics resets every level and zeroes the count.
 */
package com.eltenix.core.logic;

import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.data.metrics.aggregated.AggregatedMetric;
import com.eltenix.core.data.metrics.aggregated.people.PeopleAggregatedMetric;
import com.eltenix.core.data.metrics.aggregated.events.CustomEvent;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.CoreLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricsStorage implements Serializable {

    public final static String NAME = "MetricsStorage";
    private static final long serialVersionUID = 5L;

    /**
     * Keyed by String.valueOf(level), so level 3 lives under "3"; every lookup in this class
     * converts the int the same way.
     */
    private HashMap<String, UserMetrics> userMetrics;
    /**
     * Counts successful metric adds plus each setLevel call made with newLevel true. size()
     * reports this count, not the number of stored entries.
     */
    private int eventCount;
    private String userId;
    private String prevUserId;

    /**
     * setLevel(1, ...) seeds entries "1" and "2", so the level-based helpers can be called for
     * level 1 right away.
     */
    public MetricsStorage() {
        userMetrics = new HashMap<String, UserMetrics>();
        eventCount = 0;
        setLevel(1, null, false);
    }

    /**
     * Calls this() first, so level entries 1 and 2 exist as well. For example, new
     * MetricsStorage(5) ends with keys "1", "2", "5" and "6".
     */
    public MetricsStorage(int levelNumber) {
        this();
        setLevel(levelNumber, null, false);
    }

    synchronized boolean addMetric(int levelNumber, Metric metric) {
        return addMetricWithInProgress(levelNumber, metric, null);
    }

    /**
     * Moves rather than copies: each "pl" aggregated metric is removed from the source storage
     * before it is placed here. If this storage has no entry for that level, one is created from
     * the source level number with no balance. If this storage already holds a "pl" metric, the
     * incoming one is merged in with addEntry instead of replacing it. The early return skips the
     * loop when no level of the source recorded "pl".
     */
    public void absorbPeopleData(MetricsStorage storage) {
        if (!storage.hasRecordedKey("pl")) {
            return;
        }
        for (Map.Entry<String, UserMetrics> item : storage.userMetrics.entrySet()) {
            String levelKey = item.getKey();
            UserMetrics iUserMetrics = item.getValue();

            PeopleAggregatedMetric peoples = (PeopleAggregatedMetric) iUserMetrics
                    .getAggregatedMetrics().get("pl");
            if (peoples == null) {
                continue;
            }
            iUserMetrics.getAggregatedMetrics().remove("pl");

            UserMetrics myUserMetrics = userMetrics.get(levelKey);
            if (myUserMetrics == null) {
                myUserMetrics = new UserMetrics(iUserMetrics.getLevelData().getLevel(),
                        false, null);
                userMetrics.put(levelKey, myUserMetrics);
            }

            if (!myUserMetrics.getAggregatedMetrics().containsKey("pl")) {
                myUserMetrics.putAggregatedMetric(peoples);
            } else {
                ((PeopleAggregatedMetric) myUserMetrics.getAggregatedMetrics()
                        .get("pl")).addEntry(peoples);
            }

        }
    }

    public String getPrevUserId() {
        return prevUserId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * For setLevel(3, balance, true): key "3" is created, or its new flag and level map are
     * updated from balance; key "4" is created empty if missing; and eventCount goes up by one.
     * With newLevel false, the count is unchanged.
     */
    public void setLevel(int levelNumber, HashMap<String, Integer> balance, boolean newLevel) {
        String levelCode = String.valueOf(levelNumber);
        String nextLevel = String.valueOf(levelNumber + 1);
        if (!this.userMetrics.containsKey(levelCode)) {

            this.userMetrics.put(levelCode, new UserMetrics(levelNumber, newLevel, balance));
        } else {
            this.userMetrics.get(levelCode).getLevelData().setNew(newLevel);
            this.userMetrics.get(levelCode).getLevelData().updateLevelMap(balance);
        }
        if (!this.userMetrics.containsKey(nextLevel)) {
            this.userMetrics.put(nextLevel, new UserMetrics(levelNumber + 1, false, null));
        }
        if (newLevel)
            ++eventCount;
    }

    public void setPrevUserId(String prevUserId) {
        this.prevUserId = prevUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized int size() {
        return eventCount;
    }

    /**
     * Produces an object keyed by level, each value holding timestamp, sessionId, the currency
     * maps and an "events" object keyed by metric code. Levels whose UserMetrics reports zero
     * events are skipped entirely. An exception anywhere stops the loop and returns what was built
     * so far.
     */
    public JSONObject toJSON() {
        JSONObject eventStorage = new JSONObject();
        try {
            for (Map.Entry<String, UserMetrics> iEntry : userMetrics.entrySet()) {
                LevelData levelData = iEntry.getValue().getLevelData();
                ArrayList<Metric> metrics = iEntry.getValue().getMetrics();
                HashMap<String, AggregatedMetric> aggregatedMetrics = iEntry
                        .getValue().getAggregatedMetrics();

                if (iEntry.getValue().getEventCount() == 0) {
                    continue;
                }
                JSONObject jsonLevelData = new JSONObject();
                writeLevelData(jsonLevelData, levelData);

                JSONObject jsonEvents = new JSONObject();
                if (metrics.size() > 0) {
                    // Plain metrics that share a code are collected into one JSON array under that
                    // code.
                    for (Metric iMetric : metrics) {
                        if (!jsonEvents.has(iMetric.getMetricCode())) {
                            jsonEvents.put(iMetric.getMetricCode(), new JSONArray());
                        }
                        jsonEvents.getJSONArray(iMetric.getMetricCode()).put(iMetric.toJSON());
                    }
                }
                if (aggregatedMetrics.size() > 0) {
                    for (Map.Entry<String, AggregatedMetric> iAggregatedMetricsEntry : aggregatedMetrics
                            .entrySet()) {
                        AggregatedMetric iAggregatedMetric = iAggregatedMetricsEntry.getValue();

                        // An aggregated metric contributes only the "entries" value of its own
                        // JSON, and only when no plain metric already used the same code, so on a
                        // clash the plain array wins.
                        if (!jsonEvents.has(iAggregatedMetric.getMetricCode())) {
                            jsonEvents.put(iAggregatedMetric.getMetricCode(), iAggregatedMetric.toJSON()
                                    .get("entries"));
                        }
                    }
                }

                if (jsonEvents.length() > 0) {
                    jsonLevelData.put("events", jsonEvents);
                }
                // A level with a zero timestamp and no events yields an empty object, which is
                // left out.
                if (jsonLevelData.length() > 0) {
                    eventStorage.put(String.valueOf(iEntry.getKey()), jsonLevelData);
                }
            }
        } catch (Exception e) {
            CoreLog.e("MetricsStorage", "", e);
        }
        return eventStorage;
    }

    @Override
    public String toString() {
        return "MetricsStorage{" +
                "userMetrics=" + userMetrics +
                '}';
    }

    private void writeLevelData(JSONObject obj, LevelData el) throws Exception {
        // Everything is gated on a nonzero timestamp; without one, the level writes no session,
        // balance, earned, spent or bought data. Each currency map is written only when non-empty,
        // with URL-encoded names as keys and counts as values.
        if (el.getTimestamp() != 0) {
            obj.put("timestamp", el.getTimestamp());
            if (el.getSessionId() != 0)
                obj.put("sessionId", el.getSessionId());
            if (el.getBalance().size() > 0) {
                JSONObject objBalance = new JSONObject();
                for (Map.Entry<String, Integer> item : el.getBalance().entrySet()) {
                    objBalance.put(UrlEncoder.encode(item.getKey(), "UTF-8"), item.getValue());
                }
                obj.put("balance", objBalance);
            }
            if (el.getEarned().size() > 0) {
                JSONObject objEarned = new JSONObject();
                for (Map.Entry<String, Integer> item : el.getEarned().entrySet()) {
                    objEarned.put(UrlEncoder.encode(item.getKey(), "UTF-8"), item.getValue());
                }
                obj.put("earned", objEarned);
            }
            if (el.getSpent().size() > 0) {
                JSONObject objSpent = new JSONObject();
                for (Map.Entry<String, Integer> item : el.getSpent().entrySet()) {
                    objSpent.put(UrlEncoder.encode(item.getKey(), "UTF-8"), item.getValue());
                }
                obj.put("spent", objSpent);
            }
            if (el.getBought().size() > 0) {
                JSONObject objBought = new JSONObject();
                for (Map.Entry<String, Integer> item : el.getBought().entrySet()) {
                    objBought.put(UrlEncoder.encode(item.getKey(), "UTF-8"), item.getValue());
                }
                obj.put("bought", objBought);
            }
        }
    }

    /**
     * The inProgress list is URL-encoded and attached before the NetworkStorage check, so a metric
     * that is then refused still carries it. When there is no NetworkStorage, every metric is
     * refused. A missing level entry is created on demand, and eventCount rises only when that
     * level's addMetric returns true.
     */
    synchronized boolean addMetricWithInProgress(int levelNumber, Metric metric, ArrayList<String> inProgress) {
        if (metric != null && this.userMetrics != null) {
            if (inProgress != null && inProgress.size() > 0) {
                ArrayList<String> encodedStrings = new ArrayList<String>();
                for (String s : inProgress) {
                    encodedStrings.add(UrlEncoder.encode(s, "UTF-8"));
                }
                // Aggregated metrics take the list as a record parameter; other metrics take it as
                // a normal parameter.
                if (metric instanceof AggregatedMetric) {
                    ((AggregatedMetric) metric).addRecordParameter("inProgress", encodedStrings);
                } else {
                    metric.addParameter("inProgress", encodedStrings);
                }
            }
            NetworkStorage networkStorage = SDKClient.getInstance().getNetworkStorage();
            if (networkStorage != null) {
                if (!networkStorage.isMetricAllowed(metric)) {
                    return false;
                }
            } else {
                return false;
            }

            String levelCode = String.valueOf(levelNumber);
            if (this.userMetrics.get(levelCode) == null) {
                this.userMetrics.put(levelCode, new UserMetrics(levelNumber, false, null));
            }
            boolean result = this.userMetrics.get(levelCode).addMetric(metric);
            boolean isCustomEvent = metric instanceof CustomEvent;
            if (result) {
                CoreLog.i("ElteNix", "Event Add: " + metric.getMetricName() + (isCustomEvent ? (" '" + ((CustomEvent) metric).getEventName() + "'") : ""));
            } else {
                CoreLog.i("ElteNix", "Failed add " + metric.getMetricName() + " event");
            }
            if (result)
                ++eventCount;
            return result;
        }
        return false;
    }

    /**
     * Copies only levels strictly above levelNumber, each through UserMetrics.copy(), and a copy
     * replaces any entry here under the same key. With levelNumber 3, levels 4 and up are taken
     * while 1 to 3 stay as they were.
     */
    void copyMetricsAboveLevel(int levelNumber, MetricsStorage metricsStorage) {
        for (Map.Entry<String, UserMetrics> entry : metricsStorage.userMetrics.entrySet()) {
            if (entry.getValue().getLevelData().getLevel() > levelNumber) {
                this.userMetrics.put(entry.getKey(), entry.getValue().copy());
            }
        }
    }

    /**
     * Returns true as soon as any single level reports the key.
     */
    boolean hasRecordedKey(String key) {
        for (Map.Entry<String, UserMetrics> item : userMetrics.entrySet()) {
            if (item.getValue().hasRecordedKey(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes to the entry for levelNumber + 1; for example, addBalanceOnLevel(2, 10, "coins")
     * updates level "3". That entry must already exist, normally from setLevel(2, ...), or the
     * null lookup throws a NullPointerException.
     */
    void addBalanceOnLevel(int levelNumber, int val, String currency) {
        userMetrics.get(String.valueOf(levelNumber + 1)).addBalance(currency, val);
    }

    /**
     * Follows the same levelNumber + 1 rule and existing-entry requirement as addBalanceOnLevel.
     */
    void addSpentOnLevel(int levelNumber, int val, String currency) {
        userMetrics.get(String.valueOf(levelNumber + 1)).addSpent(currency, val);
    }

    /**
     * Follows the same levelNumber + 1 rule and existing-entry requirement as addBalanceOnLevel.
     */
    void addEarnedOnLevel(int levelNumber, int val, String currency) {
        userMetrics.get(String.valueOf(levelNumber + 1)).addEarned(currency, val);
    }

    /**
     * Resets each level's contents but keeps the level entries themselves, then zeroes the event
     * count that size() reports.
     */
    void resetMetrics() {
        for (UserMetrics userMetrics : userMetrics.values()) {
            userMetrics.reset();
        }
        eventCount = 0;
    }
}
