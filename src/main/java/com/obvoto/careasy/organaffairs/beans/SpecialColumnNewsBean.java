package com.obvoto.careasy.organaffairs.beans;

public class SpecialColumnNewsBean {

    public static class HomeNews {
    }

    public static class SubjectNews {

        public static class ItemBean {
        }
    }
}
