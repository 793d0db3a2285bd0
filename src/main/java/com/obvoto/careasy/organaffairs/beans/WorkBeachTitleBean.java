package com.obvoto.careasy.organaffairs.beans;

public class WorkBeachTitleBean {
}
