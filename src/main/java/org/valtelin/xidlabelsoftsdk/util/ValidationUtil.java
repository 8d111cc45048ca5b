package org.valtelin.xidlabelsoftsdk.util;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.regex.Pattern;

import org.valtelin.xidlabelsoftsdk.util.algorithm.Sm3Digest;
import org.valtelin.xidlabelsoftsdk.util.property.XidlabelSoftSdkProperty;

/**
 * @File ValidationUtil＜ValidationUtil.java＞
 * @Description 数据校验工具
 *
 */
public class ValidationUtil {
	/**
	 * 
	 * @Title toUnsigned
	 * @Description 有符号byte转有无符号short
	 * @param v
	 * @return short
	 */
	public static short toUnsigned(byte v) {
		return (short) (v < 0 ? (v & 0xFF) : v);
	}

	/**
	 * @Title padOneZero
	 * @Description One-and-Zeros编码
	 * @param source 字节数组
	 * @return byte[] 字节数组
	 */
	public static byte[] padOneZero(byte[] source) {
		int targetLen = source.length + (16 - source.length % 16);
		byte[] target = new byte[targetLen];
		System.arraycopy(source, 0, target, 0, source.length);
		for (int i = source.length; i < target.length; i++) {
			if (i == source.length)
				target[i] = (byte) 0x80;
			else
				target[i] = 0x00;
		}
		return target;
	}

	/**
	 * @Title padZero
	 * @Description Zeros编码
	 * @param source 字节数组
	 * @return byte[] 字节数组
	 */
	public static byte[] padZero(byte[] source) {
		int targetLen = source.length + (16 - source.length % 16);
		byte[] target = new byte[targetLen];
		System.arraycopy(source, 0, target, 0, source.length);
		for (int i = source.length; i < target.length; i++) {
			target[i] = 0x00;
		}
		return target;
	}

	/**
	 * @Title allBase64
	 * @Description 验证字符串都是base64编码
	 * @param vars 待验证字符串
	 * @return boolean true 都是base64编码
	 */
	public static boolean allBase64(String... vars) {
		for (String var : vars) {
			if (!Pattern.matches("^[\\dA-Za-z+/\\n]*={0,2}$", var))
				return false;
			if (var.length() % 4 != 0)
				return false;
		}
		return true;
	}

	/**
	 * @Title allHex
	 * @Description 验证字符串都是16进制字符串
	 * @param vars 待验证字符串
	 * @return boolean true 都是16进制字符串
	 */
	public static boolean allHex(String... vars) {
		for (String var : vars) {
			if (!Pattern.matches("^[\\dA-Fa-f]*$", var))
				return false;
		}
		return true;
	}

	/**
	 * @Title isBase64Block
	 * @Description 验证字符串是base64编码，且最后三位不能包含“=”号
	 * @param var 待验证字符串
	 * @return boolean true字符串是base64编码，且最后三位不能包含“=”号
	 */
	public static boolean isBase64Block(String var) {
		if (!Pattern.matches("^[\\dA-Za-z]{1}[\\dA-Za-z+/\\n]*={0,2}[\\dA-Za-z]{3}$", var))
			return false;
		if (var.length() % 4 != 0)
			return false;
		return true;
	}

	/**
	 * @Title anyEmpty
	 * @Description 验证字符串中是否存在null或者“”空字符串
	 * @param vars 待验证字符串
	 * @return boolean true 存在null或者“”空字符串
	 */
	public static boolean anyEmpty(String... vars) {
		for (String var : vars) {
			if (var == null || "".equals(var))
				return true;
		}
		return false;
	}

	/**
	 * @Title anyEmptyBytes
	 * @Description 验证字节数组中是否存在null或者空长度数组
	 * @param vars 待验证字节数组
	 * @return boolean true 存在null或者空长度数组
	 */
	public static boolean anyEmptyBytes(byte[]... vars) {
		for (byte[] var : vars) {
			if (var == null || var.length == 0)
				return true;
		}
		return false;
	}

	/**
	 * @Title anyEmptyObject
	 * @Description 验证对象中是否存在null、空字符串、空字节数组或空列表
	 * @param vars 待验证对象
	 * @return boolean true 参数为null或存在null、空字符串、空字节数组或空列表
	 */
	public static boolean anyEmptyObject(Object... vars) {
		if (null == vars) {
			return true;
		}

		for (Object object : vars) {
			if (null == object)
				return true;
			if (object instanceof String) {
				if ("".equals(object)) {
					return true;
				}
			} else if (object instanceof byte[]) {
				byte[] objectBytes = (byte[]) object;
				if (objectBytes.length == 0) {
					return true;
				}
			} else if (object instanceof List<?>) {
				List<?> list = (List<?>) object;
				if (list.size() == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @Title isIdCard
	 * @Description 验证值符合身份证号
	 * @param idCard 待验证字符串
	 * @return boolean true 值符合身份证号
	 */
	public static boolean isIdCard(String idCard) {
		if (idCard.matches("[0-9]{17}[0-9Xx]{1}") || idCard.matches("[0-9]{15}"))
			return true;

		return false;
	}

	/**
	 * @Title isDigits
	 * @Description 验证字符串是全数字字符串
	 * @param src 待验证字符串
	 * @return boolean true 字符串是全数字字符串
	 */
	public static boolean isDigits(String src) {
		if (src.matches("[0-9]+"))
			return true;

		return false;
	}

	/**
	 * @Title appendComplement
	 * @Description 拼接字节数组的非字节数组
	 * @param source 待计算字节数组
	 * @return byte[] 原字节数组和非字节数组拼接结果
	 */
	public static byte[] appendComplement(byte[] source) {
		ByteBuffer buffer = ByteBuffer.allocate(source.length * 2);
		buffer.put(source);
		for (int i = 0; i < source.length; i++) {
			buffer.put((byte) ~source[i]);
		}
		return buffer.array();
	}

	/**
	 * @Title hashXorString
	 * @Description 字符串的SM3取半异或
	 * @param source 待计算字符串
	 * @return byte[] 字符串的SM3取半异或
	 */
	public static byte[] hashXorString(String source) {
		return hashXorHalves(source.getBytes());
	}

	/**
	 * @Title hashXorHalves
	 * @Description 字节数组的SM3取半异或
	 * @param source 待计算字节数组
	 * @return byte[] 字节数组的SM3取半异或
	 */
	public static byte[] hashXorHalves(byte[] source) {
		byte[] hash32 = Sm3Digest.digest(source);
		return xorHalves(hash32);
	}

	/**
	 * @Title xorHalves
	 * @Description 字节数组取半异或
	 * @param source 待计算字节数组
	 * @return byte[] 字字节数组取半异或
	 */
	public static byte[] xorHalves(byte[] source) {
		byte[] target = new byte[source.length / 2];
		for (int i = 0; i < target.length; i++) {
			target[i] = (byte) (source[i] ^ source[i + source.length / 2]);
		}
		return target;
	}

	/**
	 * @Title anyZero
	 * @Description 验证数字数组中是否存在值为0的元素
	 * @param vars 待验证数字数组
	 * @return boolean true 数字数组中存在值为0的元素
	 */
	public static boolean anyZero(int... vars) {
		for (int var : vars) {
			if (var == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @Title xorFold2
	 * @Description 字节数组两个为一组折叠异或
	 * @param source 字节数组
	 * @return byte[] 字节数组两个为一组折叠异或后的字节数组
	 */
	public static byte[] xorFold2(byte[] source) {
		int size = source.length;
		if (size % 2 != 0) {
			return null;
		}
		byte[] target = new byte[2];
		int index = 0;
		for (int i = 0; i < size / 2; i++) {
			if (i == 0) {
				target[0] = source[index++];
				target[1] = source[index++];
			} else {
				target[0] = (byte) (target[0] ^ source[index++]);
				target[1] = (byte) (target[1] ^ source[index++]);
			}
		}
		return target;
	}

	/**
	 * @Title xorFold4
	 * @Description 字节数组四个为一组折叠异或
	 * @param source 字节数组
	 * @return byte[] 字节数组四个为一组折叠异或后的字节数组
	 */
	public static byte[] xorFold4(byte[] source) {
		int size = source.length;
		if (size % 4 != 0) {
			return null;
		}
		byte[] target = new byte[4];
		int index = 0;
		for (int i = 0; i < size / 4; i++) {
			if (i == 0) {
				target[0] = source[index++];
				target[1] = source[index++];
				target[2] = source[index++];
				target[3] = source[index++];
			} else {
				target[0] = (byte) (target[0] ^ source[index++]);
				target[1] = (byte) (target[1] ^ source[index++]);
				target[2] = (byte) (target[2] ^ source[index++]);
				target[3] = (byte) (target[3] ^ source[index++]);
			}
		}
		return target;
	}

	/**
	 * @Title xorFold
	 * @Description 字节数组折叠size个为一组折叠异或
	 * @param source 字节数组
	 * @param size 字节数组长度
	 * @return byte[] 字节数组size个为一组折叠异或后的字节数组
	 */
	public static byte[] xorFold(byte[] source, int size) {
		int sizeS = source.length;
		if (sizeS % size != 0) {
			return null;
		}
		byte[] target = new byte[size];
		System.arraycopy(source, 0, target, 0, size);
		for (int j = 1; j < sizeS / size; j++) {
			for (int i = 0; i < size; i++) {
				target[i] = (byte) (target[i] ^ source[j * size + i]);
			}
		}
		return target;
	}

	/**
	 * @Title intToBytes
	 * @Description 整形转字节数组
	 * @param no 整形
	 * @param bytesSize 字节数组长度
	 * @return byte[] 字节数组
	 */
	public static byte[] intToBytes(int no, int bytesSize) {
		byte[] target = new byte[bytesSize];
		for (int i = target.length - 1; i >= 0; i--) {
			if (i == target.length - 1) {
				target[i] = (byte) (no & 0xff);
			} else {
				no = no >> 8;
				target[i] = (byte) (no & 0xff);
			}
		}
		return target;
	}
	
	/**
	 * @Title isEnabled
	 * @Description 开关值为“0”时返回false，否则返回true
	 * @return boolean
	 */
	public static boolean isEnabled() {
		if ("0".equals(XidlabelSoftSdkProperty.testSwitch)) {
			return false;
		}
		else {
			return true;
		}
	}
}
