package com.obvoto.careasy.organaffairs.beans;

//单位面貌刷新
public class OrganAppearanceEvent {
}
