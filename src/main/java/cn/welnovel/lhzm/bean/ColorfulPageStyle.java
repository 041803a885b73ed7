package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * Java serialization stores enum constants by name, so renaming one breaks stored values.
 */
public enum ColorfulPageStyle implements Serializable{
    DYNAMIC_RGB_CCT, //动态 RGBCCT
    DYNAMIC_RGB_WHITE,//动态 RGB + W
    DYNAMIC_RGB,//动态 RGB
    DYNAMIC_CCT,//动态 CCT
    DYNAMIC_WHITE,//动态 W
    RGB_CCT,//RGBCCT
    RGB_WHITE,// RGB + W
    RGB,//RGB
    CCT,// CCT


    WHITE,//白光
}
