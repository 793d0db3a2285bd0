package com.obvoto.careasy.organaffairs.beans;

//首页的通告 和 通告详情页的点赞和收藏 进行eventbus更新
public class NewLikeOrCollectEvent {
}
