/*
 * Sorts each location callback from the Baidu location SDK into success or failure for
 * FunPlayFragment. GPS, cache and network fixes go straight to fragment.onReceiveLocation. Every
 * other type code goes to fragment.handleMessageCode with the code and a fixed message string. The
 * two offline types also ask the fragment's locationClient for an offline fix before reporting. A
 * null result skips the code lookup and calls showRelocationState instead.
 */
package com.peltanex.nby.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 百度定位监听器 */
public class BaiduLocationListener implements BDLocationListener {
    final FunPlayFragment fragment;

    public BaiduLocationListener(FunPlayFragment f) {
        this.fragment = f;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // Explicit cases are matched before default, so a code such as 502 gets its own
            // message even though it also lies in the 501..700 range checked in the default
            // branch.
            switch (bdLocation.getLocType()) {
                // 定位结果——成功
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeCacheLocation:
                case BDLocation.TypeNetWorkLocation:
                    // Only these three types count as a usable fix, and the fragment receives the
                    // whole BDLocation rather than separate coordinates.
                    fragment.onReceiveLocation(bdLocation);
                    break;
                // 离线定位结果
                case BDLocation.TypeOffLineLocation:
                    // The offline request is issued before the message is reported, and this
                    // callback still reports the failure text.
                    fragment.locationClient.requestOfflineLocation();// 请求Client离线定位
                    fragment.handleMessageCode(
                            bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1a\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u3002\u901a\u8fc7requestOfflineLocaiton\u8c03\u7528\u65f6\u5bf9\u5e94\u7684\u8fd4\u56de\u7ed3\u679c");// 提示定位失败信息
                    break;
                case BDLocation.TypeCriteriaException:// 无法获取有效定位依据
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1a\u626b\u63cf\u6574\u5408\u5b9a\u4f4d\u4f9d\u636e\u5931\u8d25\u3002\u6b64\u65f6\u5b9a\u4f4d\u7ed3\u679c\u65e0\u6548");// 提示定位失败信息
                    break;
                case BDLocation.TypeNetWorkException:// 网络连接问题
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e38\uff0c\u6ca1\u6709\u6210\u529f\u5411\u670d\u52a1\u5668\u53d1\u8d77\u8bf7\u6c42\u3002\u6b64\u65f6\u5b9a\u4f4d\u7ed3\u679c\u65e0\u6548");// 提示定位失败信息
                    break;
                case BDLocation.TypeOffLineLocationFail: // 离线定位失败
                    fragment.locationClient.requestOfflineLocation();// 请求Client离线定位
                    fragment.handleMessageCode(
                            bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1a\u79bb\u7ebf\u5b9a\u4f4d\u5931\u8d25\u3002\u901a\u8fc7requestOfflineLocaiton\u8c03\u7528\u65f6\u5bf9\u5e94\u7684\u8fd4\u56de\u7ed3\u679c");// 提示定位失败信息
                    break;
                // This code and the ones that follow have no named SDK constant here, so they are
                // matched as literal numbers.
                case 68:// 网络连接失败时的离线定位结果
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1a\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u65f6\uff0c\u67e5\u627e\u672c\u5730\u79bb\u7ebf\u5b9a\u4f4d\u65f6\u5bf9\u5e94\u7684\u8fd4\u56de\u7ed3\u679c");// 提示定位失败信息
                    break;
                case 502:// KEY参数错误
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1akey\u53c2\u6570\u9519\u8bef");// 提示定位失败信息
                    break;
                case 505: // KEY验证失败
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1akey\u4e0d\u5b58\u5728\u6216\u8005\u975e\u6cd5");// 提示定位失败信息
                    break;
                case 601:// KEY服务被禁用
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1akey\u670d\u52a1\u88ab\u5f00\u53d1\u8005\u81ea\u5df1\u7981\u7528");// 提示定位失败信息
                    break;
                case 602:// KEY与mcode不匹配
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1akey mcode\u4e0d\u5339\u914d");// 提示定位失败信息
                    break;
                default:
                    // The default branch checks two ranges in order, and each ends with break so
                    // later checks are skipped. A code of 165 reports the first message, 650 the
                    // second, and anything else, such as 300, falls to the final generic message.
                    if (bdLocation.getLocType() >= 162
                            && bdLocation.getLocType() <= 167) {// 服务端定位失败
                        fragment.handleMessageCode(bdLocation.getLocType(),
                                "\u9519\u8bef\u539f\u56e0\uff1a\u5982\u679c\u4e0d\u80fd\u5b9a\u4f4d\uff0c\u8bf7\u8bb0\u4f4f\u8fd9\u4e2a\u8fd4\u56de\u503c\uff0c\u5e76\u5230\u6211\u4eec\u7684hi\u7fa4\u6216\u8005\u8d34\u5427\u4e2d\u4ea4\u6d41\u3002\u82e5\u8fd4\u56de\u503c\u662f162~167\uff0c\u8bf7\u53d1\u9001\u90ae\u4ef6\u81f3mapapi@baidu.com\u53cd\u9988\u3002");// 提示定位失败信息
                        break;
                    }
                    if (bdLocation.getLocType() >= 501
                            && bdLocation.getLocType() <= 700) {// KEY验证返回
                        fragment.handleMessageCode(bdLocation.getLocType(),
                                "\u9519\u8bef\u539f\u56e0\uff1akey\u9a8c\u8bc1\u5931\u8d25");// KEY验证失败信息
                        break;
                    }
                    // Reached only when no case matched and neither range held the code.
                    fragment.handleMessageCode(bdLocation.getLocType(),
                            "\u9519\u8bef\u539f\u56e0\uff1a\u672a\u5b9a\u4e49\u9519\u8bef");// 提示定位失败信息
                    break;
            }
        } else {
            // A null location gives no type code to inspect, so the fragment shows its relocation
            // state instead.
            fragment.showRelocationState();
        }
    }
}
