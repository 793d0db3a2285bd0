package com.obvoto.careasy.organaffairs.beans;

/**
 * 首页的消息 跳转到message
 */

public class JumpFragmentEvent {
}
