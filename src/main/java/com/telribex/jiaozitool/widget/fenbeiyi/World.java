package com.telribex.jiaozitool.widget.fenbeiyi;

// 单例对象用于存储当前时间段内的真实音量
public class World {
     private static float value;
     public static float dbCount = 40f; // 真实音量
     private static float lastDbCount = 40f; //上一次的真实音量
     private static float min = 0.5f; // 前后赋值的最小差值

     /**
      * Moves one fifth of the way toward d, using a step of at least 0.5 in either direction.
      * Example: last 40, d 50 gives 42; d 40.1 gives 40.1, since the step is raised to 0.5; d 40
      * keeps 40.
      */
     public static void setDbCount(float d) {
          if (d > lastDbCount) {
               value = d - lastDbCount > min ? d - lastDbCount : min;
          } else if (d < lastDbCount) {
               value = d - lastDbCount < -min ? d - lastDbCount : -min;
          } else {
               value = 0;
          }
          dbCount = lastDbCount + value * 0.2f;   //平滑渐进
          lastDbCount = dbCount;
     }
}
