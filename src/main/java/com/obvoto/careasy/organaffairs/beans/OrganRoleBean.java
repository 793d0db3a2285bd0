package com.obvoto.careasy.organaffairs.beans;

public class OrganRoleBean {
}
