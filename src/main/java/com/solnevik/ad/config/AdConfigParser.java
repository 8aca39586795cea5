/*
 * Turns the online ad configuration JSON into a list of AdRequest objects, one for each usable
 * entry in "cards". Each "rules" string is first split into ordered name/weight pairs. A card then
 * either keeps all of its pairs as a mixed-mode rule, or draws one name at random weighted by the
 * pairs, and the "bp" value for that name supplies fallback nodes. The shared Random drives both
 * the platform draw and the start position, so repeated calls on the same JSON can give different
 * requests.
 */
package com.solnevik.ad.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.ad.AdManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告配置的解析器
 */
public class AdConfigParser {

    /**
     * 解析在线广告配置,cards中每一项的格式:
     * <p>
     * {
     * "BI": 5,//开始位置的下限
     * "EI": 5,//开始位置的上限
     * "SI": 5,//超时时间(秒)
     * "LC": 2,//加载数量
     * "F:0" ,//是否使用本地缓存
     * "T": 0,//表示该广告位的前端类型
     * "P": 30,//平台触发的基准值
     * "N": "ONLINE_BIG_ADS"//表示该广告的key
     * }
     */
    public static ArrayList<AdRequest> decodeOnlineConfig(String json) {
        // Empty or null input yields null, not an empty list, which is also the result when
        // required sections are missing.
        if (TextUtils.isEmpty(json)) return null;
        JSONObject obj = JSON.parseObject(json);
        return decodeOnlineConfig(obj);
    }

    private static final Random random = new Random();

    public static ArrayList<AdRequest> decodeOnlineConfig(JSONObject object) {
        if (object == null) return null;
        JSONObject ads = object.getJSONObject("keys");
        JSONObject rules = object.getJSONObject("rules");
        HashMap<String, List<Map.Entry<String, Integer>>> ruleMap = rules == null ? null : parseRules(rules);
        JSONObject bp = object.getJSONObject("bp");
        JSONArray tags = object.getJSONArray("cards");
        // The keys object, the rules object and a non-empty cards array are all required, and any
        // missing one makes the whole result null rather than skipping cards.
        if (ads == null || rules == null || tags == null || tags.size() < 1) {
            return null;
        }
        //生成广告请求,每个item代表一个需要请求的场景
        ArrayList<AdRequest> requests = new ArrayList<>(tags.size());
        for (int i = 0; i < tags.size(); i++) {
            JSONObject item = tags.getJSONObject(i);
            //检测当前广告标签的合法性-
            String tagName = item.getString("N");
            if (TextUtils.isEmpty(tagName) || item == null) continue;
            int type = item.getIntValue("T");//前端的广告类型
            //是否为合法的任务
            int loadCount = item.getIntValue("LC");
            // Cards with LC equal to 0 or P below 1 are dropped silently, and the remaining cards
            // are still processed.
            if (loadCount == 0) continue;//--加载数量为0的过滤掉
            int totalP = item.getIntValue("P");//获取某一单元下平台触发的基准值
            if (totalP < 1) continue;//总和比例不够


            AdRule rule = null;
            //校验规则
            if (type == 101 || type == 1) {//混合模式单独处理
                // Mixed mode: the AdRule total is the sum of weights of only the platforms
                // AdManager reports as supported. The queue is rebuilt from the raw rule string,
                // so unsupported names stay in it with their weights.
                int sum = 0;
                List<Map.Entry<String, Integer>> mixNodes = ruleMap.get(tagName);
                if (mixNodes == null) continue;//规则配置有误
                for (Map.Entry<String, Integer> node : mixNodes) {
                    if (AdManager.getMgr().supportAdPlatform(node.getKey())) {
                        sum += node.getValue();
                    }
                }
                //混合模式
                rule = new AdRule(sum, loadCount, rules.getString(tagName));

            } else {
                List<Map.Entry<String, Integer>> rulesNodes = ruleMap.get(tagName);
                if (rulesNodes == null || rulesNodes.isEmpty()) continue;//规则配置有误
                //BP临时生成
                String msgid = pickPlatform(rulesNodes, randomBetween(0, totalP));
                if (TextUtils.isEmpty(msgid)) continue;//随机分配没有分出来
                rule = new AdRule(msgid, bp == null ? "" : bp.getString(msgid));
            }
            // The start position is drawn in [BI, EI), and equal or reversed bounds give BI.
            int startIndex = randomBetween(item.getIntValue("BI"), item.getIntValue("EI"));
            int timeout = item.getIntValue("SI");
            boolean nocache = item.getIntValue("F")==1;
            //合法的广告请求对象
            AdRequest adr = new AdRequest(tagName, startIndex, rule, type, loadCount, ads, timeout,nocache);
            // A card is enabled when C is absent or equals 1, and any other value disables it.
            adr.cardEnabled=!item.containsKey("C")||item.getIntValue("C")==1;
            requests.add(adr);
        }

        return requests;
    }


    /**
     * 解析最终落到的广告平台
     */
    private static String pickPlatform(List<Map.Entry<String, Integer>> rules, int generator) {
        // Accumulates weights in order and returns the first name whose running total reaches the
        // draw. With weights 30 and 70 and a draw of 45, the totals are 30 and then 100, so the
        // second name wins. A draw of 0 matches the first entry, since parsed weights are
        // non-negative. If no total reaches the draw, the last entry is used only when its own
        // weight is at least 1.
        int sum = 0;
        for (Map.Entry<String, Integer> r : rules) {
            sum += r.getValue();
            if (sum >= generator) {
                return r.getKey();
            }
        }

        //当没有没有匹配的只能使用最后一个节点兜底
        try {
            Map.Entry<String, Integer> entry = rules.get(rules.size() - 1);
            return entry != null && entry.getValue() >= 1 ? entry.getKey() : null;
        } catch (Exception e) {
            //nothing
        }
        return null;
    }

    /**
     * 检测广告的触发规则-切分规则
     */
    private static HashMap<String, List<Map.Entry<String, Integer>>> parseRules(JSONObject rules) {
        // Splits each rule value on runs of '#' into "name-weight" pieces and keeps their order. A
        // piece counts only when splitting on runs of '-' gives exactly two parts and the second
        // is all digits, so "a-30##b-70" gives a→30 and b→70 while "a-x" is skipped. Weights too
        // large for int throw, are logged and are skipped. Names with no valid piece get no map
        // entry.
        HashMap<String, List<Map.Entry<String, Integer>>> rule = new HashMap<>(3);
        for (String name : rules.keySet()) {
            String r = rules.getString(name);
            if (TextUtils.isEmpty(r)) continue;
            String[] split = r.split("[#]+");
            if (split == null || split.length < 1) continue;
            List<Map.Entry<String, Integer>> rulePares = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                try {
                    String[] pain = split[i].split("[-]+");
                    if (pain == null || pain.length != 2 || !TextUtils.isDigitsOnly(pain[1])) {
                        continue;
                    }
                    rulePares.add(new AbstractMap.SimpleEntry<String, Integer>(pain[0], Integer.parseInt(pain[1])));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!rulePares.isEmpty()) {
                rule.put(name, rulePares);
            }
        }
        return rule;
    }

    /**
     * 生成一个随机数在min和max之间
     */
    private static int randomBetween(int min, int max) {
        // Returns min when the range is empty or reversed. Otherwise the result lies in [min,
        // max), so max itself is never returned: 5 and 8 give 5, 6 or 7.
        if (min == max || min > max) return min;
        return min + random.nextInt(max - min);
    }
}
