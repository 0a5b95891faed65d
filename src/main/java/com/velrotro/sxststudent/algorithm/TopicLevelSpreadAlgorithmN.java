/*
 * Splits a 10-question set across every bean in adIdLevelList with no score-based selection. Each
 * bean first gets a share of 10 weighted by 5 minus its level. That share is then divided into
 * A/B/C counts in proportion to the preference rule for the bean's own level. doChapterLevelSpread
 * sets num and doTopicLevelSpreadIml reads it, so they must run in that order. All results are
 * written into the beans and nothing is shuffled.
 */
package com.velrotro.sxststudent.algorithm;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.entity.TopicLevelSpreadBeanNew;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;

import java.util.ArrayList;

public class TopicLevelSpreadAlgorithmN {

    private static final int ASSIST_VALUE = 5;
    private ArrayList<TopicLevelSpreadBeanNew> adIdLevelList;

    public TopicLevelSpreadAlgorithmN(
            ArrayList<TopicLevelSpreadBeanNew> adIdLevelList) {
        this.adIdLevelList = adIdLevelList;
    }

    public void doTopicLevelSpread() {
        doChapterLevelSpread();
        doTopicLevelSpreadIml();
    }

    private void doTopicLevelSpreadIml() {
        for (int i = 0; i < adIdLevelList.size(); i++) {
            TopicLevelSpreadBeanNew beanNew = adIdLevelList.get(i);
            int num = beanNew.getNum();
            // A bean that received no questions keeps whatever topic counts it already held; they
            // are not reset to 0.
            if (num == 0) {
                continue;
            }

            int level = beanNew.getLevel();

            int tmpANum;
            int tmpBNum;
            int tmpCNum;

            String upLevelRuleNew = PreferenceUtil.getUpLevelRule(
                    MainApplication.getXHApplication(), level);
            String[] uplevelRuleNews = upLevelRuleNew.split(",");
            // When the rule has fewer than three comma-separated parts, it falls back to 4 A, 6 B
            // and 0 C; a part that does not parse as a number becomes 0.
            if (uplevelRuleNews.length < 3) {
                tmpANum = 4;
                tmpBNum = 6;
                tmpCNum = 0;
            } else {
                tmpANum = NumberUtils.toInt(uplevelRuleNews[0], 0);
                tmpBNum = NumberUtils.toInt(uplevelRuleNews[1], 0);
                tmpCNum = NumberUtils.toInt(uplevelRuleNews[2], 0);
            }

            // Kept as a float so that each part / total below is a fraction rather than integer
            // division.
            float tmpTotal = tmpANum + tmpBNum + tmpCNum;

            // Adding 0.5 before the cast rounds half up. With rule 4,6,0 and num 3, the values are
            // 1.2→1, 1.8→2 and 0, totalling 3. With rule 1,1,1 and num 2, each becomes 1,
            // totalling 3.
            tmpANum = (int) ((tmpANum / tmpTotal) * num + 0.5);
            tmpBNum = (int) ((tmpBNum / tmpTotal) * num + 0.5);
            tmpCNum = (int) ((tmpCNum / tmpTotal) * num + 0.5);

            int tmpTotal2 = tmpANum + tmpBNum + tmpCNum;
            // A shortfall is added to A. An excess is taken from C, then B, then A, using the
            // first one that can cover all of it; if none can, the counts stay off by that amount.
            if (tmpTotal2 != num) {
                int delta = num - tmpTotal2;
                if (delta > 0) {
                    tmpANum = tmpANum + delta;
                } else {
                    delta = Math.abs(delta);
                    if (tmpCNum != 0 && tmpCNum >= delta) {
                        tmpCNum = tmpCNum - delta;
                    } else if (tmpBNum != 0 && tmpBNum >= delta) {
                        tmpBNum = tmpBNum - delta;
                    } else if (tmpANum != 0 && tmpANum >= delta) {
                        tmpANum = tmpANum - delta;
                    }
                }
            }

            beanNew.setTopic_a_num(tmpANum);
            beanNew.setTopic_b_num(tmpBNum);
            beanNew.setTopic_c_num(tmpCNum);

        }
    }

    public static void main(String[] argc) {

    }

    /**
     * Every bean is weighted and lastBean is simply the last bean in the list, which absorbs the
     * rounding remainder.
     */
    private void doChapterLevelSpread() {
        if (!Util.isListEmpty(adIdLevelList)) {
            int topicNum = 10;
            int sum = 0;
            TopicLevelSpreadBeanNew lastBean = null;
            for (int i = 0; i < adIdLevelList.size(); i++) {
                TopicLevelSpreadBeanNew bean = adIdLevelList.get(i);
                int level = bean.getLevel();
                int tmp = ASSIST_VALUE - level;
                sum += tmp;
                lastBean = bean;
            }

            // The weight sum is 0 when the weights cancel out, for example when every level is 5;
            // the beans then share the 10 questions equally.
            if (sum != 0) {
                generateAdIdList(topicNum, sum, adIdLevelList, lastBean);
            } else {
                generateAdIdListWhenAllFullLevel(topicNum, adIdLevelList,
                        lastBean);
            }
        }
    }

    // 当各adId都已满级时，进行的题目分布
    private void generateAdIdListWhenAllFullLevel(int topicNum,
                                                  ArrayList<TopicLevelSpreadBeanNew> selectableBeanList,
                                                  TopicLevelSpreadBeanNew lastBean) {
        // Each bean gets round(10 / n); the cap and the remainder step work exactly as in the
        // weighted split.
        if (!Util.isListEmpty(selectableBeanList)) {
            int actualSum = 0;
            for (int i = 0; i < selectableBeanList.size(); i++) {
                TopicLevelSpreadBeanNew bean = selectableBeanList.get(i);
                int tmp = 1;
                int actualNum = Math
                        .round((float) tmp * topicNum / selectableBeanList.size());
                if (actualSum + actualNum > topicNum) {
                    actualNum = topicNum - actualSum;
                }
                actualSum += actualNum;
                bean.setNum(actualNum);

            }
            if (actualSum < topicNum) {
                int tmpNum = topicNum - actualSum;
                assert lastBean != null;
                lastBean.setNum(lastBean.getNum() + tmpNum);
            }

        }
    }

    // 根据难度分布，进行各adId题目数量的分布
    private void generateAdIdList(int topicNum, int sum,
                                  ArrayList<TopicLevelSpreadBeanNew> selectableBeanList,
                                  TopicLevelSpreadBeanNew lastBean) {
        int actualSum = 0;
        for (int i = 0; i < selectableBeanList.size(); i++) {
            TopicLevelSpreadBeanNew bean = selectableBeanList.get(i);
            int level = bean.getLevel();
            int tmp = ASSIST_VALUE - level;
            // Worked example: levels 1, 2 and 3 give weights 4, 3 and 2 (sum 9), which round to 4,
            // 3 and 2; the missing 1 goes to the last bean.
            int actualNum = Math.round((float) tmp * topicNum / sum);// 使用四舍五入，增加语意的理解
            if (actualSum + actualNum > topicNum) {
                actualNum = topicNum - actualSum;
            }
            actualSum += actualNum;
            bean.setNum(actualNum);

        }
        if (actualSum < topicNum) {
            int tmpNum = topicNum - actualSum;
            assert lastBean != null;
            lastBean.setNum(lastBean.getNum() + tmpNum);
        }
    }

    // 打印出题调试数据
    public String displayCurrentSelectTopicInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < adIdLevelList.size(); i++) {
            stringBuilder.append("====adId:")
                    .append(adIdLevelList.get(i).getAd_id()).append("(");
            stringBuilder.append("level: ")
                    .append(adIdLevelList.get(i).getLevel()).append(",");
            stringBuilder.append("num: ").append(adIdLevelList.get(i).getNum())
                    .append(",");
            stringBuilder.append("A: ")
                    .append(adIdLevelList.get(i).getTopic_a_num()).append(",");
            stringBuilder.append("B: ")
                    .append(adIdLevelList.get(i).getTopic_b_num()).append(",");
            stringBuilder.append("C: ")
                    .append(adIdLevelList.get(i).getTopic_c_num()).append(")");
        }

        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return displayCurrentSelectTopicInfo();
    }

}
